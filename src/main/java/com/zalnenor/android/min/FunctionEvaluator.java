/*
 * Dispatches function-call values by name. The constructor registers seven zzay handlers under
 * every command name each of them lists. evaluate then passes a zzat call's name, scope and
 * arguments to the matching handler, or to the zzbq fallback when the name is unregistered. Any
 * value that is not a zzat call comes back unchanged.
 */
package com.zalnenor.android.min;

import com.google.android.gms.internal.measurement.zzaq;
import com.google.android.gms.internal.measurement.zzat;
import com.google.android.gms.internal.measurement.zzaw;
import com.google.android.gms.internal.measurement.zzay;
import com.google.android.gms.internal.measurement.zzba;
import com.google.android.gms.internal.measurement.zzbc;
import com.google.android.gms.internal.measurement.zzbg;
import com.google.android.gms.internal.measurement.zzbi;
import com.google.android.gms.internal.measurement.zzbo;
import com.google.android.gms.internal.measurement.zzbq;
import com.google.android.gms.internal.measurement.zzbt;
import com.google.android.gms.internal.measurement.zzbv;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FunctionEvaluator {
    /**
     * Maps each command name to its handler; it is typed Object and cast back to Map wherever it
     * is used.
     */
    public final Object functionsByName = new HashMap<>();
    /**
     * Receives every call whose name no registered handler claims.
     */
    public final Object nonFunctionCallMapper = new zzbq();

    public FunctionEvaluator() {
        registerFunction(new zzaw());
        registerFunction(new zzba());
        registerFunction(new zzbc());
        registerFunction(new zzbg());
        registerFunction(new zzbi());
        registerFunction(new zzbo());
        registerFunction(new zzbt());
    }

    public final zzaq evaluate(zzh scope, zzaq value) {
        zzg.zza(scope);
        // Non-call values are returned as the same object, without any lookup.
        if (!(value instanceof zzat)) {
            return value;
        }
        zzat fnCall = (zzat) value;
        ArrayList<zzaq> args = fnCall.zzb;
        Map map = (Map) this.functionsByName;
        String name = fnCall.zza;
        // The handler gets the call's own argument list, not a copy.
        return (map.containsKey(name) ? (zzay) map.get(name) : (zzbq) nonFunctionCallMapper).zza(name, scope, args);
    }

    /**
     * Each handler is stored once per command it lists, keyed by that command's toString(). If two
     * handlers list the same name, the later registration overwrites the earlier one, so the order
     * of calls in the constructor decides.
     */
    public final void registerFunction(zzay function) {
        for (zzbv command : (ArrayList<zzbv>) function.zza) {
            ((Map) this.functionsByName).put(command.toString(), function);
        }
    }
}
