/*
 * Holds a selector number and one argument object, and uses them to serve four unrelated
 * interfaces from a single small class. Each interface method casts the argument to the type it
 * needs: zza_5 branches on classId, and zzb and zza both work on a zzexk under that object's
 * monitor. The no-argument form instead holds a counter that lets runIfLastCount run an action
 * only once. zza_6 uses neither field.
 */
package com.zalnenor.android.min;

import android.util.Pair;

import com.google.android.gms.ads.internal.client.zzcb;
import com.google.android.gms.internal.ads.zzbmv;
import com.google.android.gms.internal.ads.zzcas;
import com.google.android.gms.internal.ads.zzcaw;
import com.google.android.gms.internal.ads.zzcfi;
import com.google.android.gms.internal.ads.zzcpw;
import com.google.android.gms.internal.ads.zzcpx;
import com.google.android.gms.internal.ads.zzelm;
import com.google.android.gms.internal.ads.zzexk;
import com.google.android.gms.internal.ads.zzeyi;
import com.google.android.gms.internal.consent_sdk.zzcq;
import com.google.android.gms.internal.consent_sdk.zzcr;
import com.google.android.gms.internal.consent_sdk.zzdn;
import com.google.android.gms.internal.consent_sdk.zzdp;
import com.google.android.gms.internal.consent_sdk.zze;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActionHolder implements zzcaw, zzeyi, zzelm, zzdn {
    /**
     * Only the value 1 is checked, in zza_5; every other value, 0 included, takes the Pair branch
     * there.
     */
    public final int classId;
    /**
     * Must match the methods the holder is used through: an AtomicInteger for runIfLastCount, a
     * zzcas or a Pair of two Strings for zza_5, and a zzexk for zzb and zza.
     */
    public final Object argument;

    /**
     * This is the only shown constructor whose argument fits the cast in runIfLastCount.
     */
    public ActionHolder() {
        classId = 0;
        argument = new AtomicInteger(1);
    }

    // The counter starts at 1, so only the first call runs its action
    public final void runIfLastCount(Runnable aRunnable) {
        final AtomicInteger count = (AtomicInteger) argument;
        // The decrement is atomic, so among concurrent callers exactly one sees 0 and runs its
        // action. Trace: 1→0 runs, 0→-1 is skipped, and later calls keep counting down.
        if (count.decrementAndGet() >= 0) {
            aRunnable.run();
        }
    }

    /**
     * The caller must pick an argument whose type matches the casts of the methods it will call.
     */
    public ActionHolder(int classId, Object argument) {
        this.classId = classId;
        this.argument = argument;
    }

    @Override
    public final void zza_5(Object obj) {
        try {
            switch (classId) {
                case 1:
                    ((zzcas) argument).zzc((zzbmv) obj);
                    break;
                default:
                    Pair pair = (Pair) argument;
                    ((zzcb) obj).zzc((String) pair.first, (String) pair.second);
                    break;
            }
        } catch (Throwable th) {
            // Checked exceptions also leave unchanged, without being wrapped.
            throw rethrow(th);
        }
    }


    @Override
    public final void zzb(Object obj) {
        zzcpw incoming = (zzcpw) obj;
        // Locking the zzexk keeps this replacement and the clearing in zza from interleaving.
        synchronized (((zzexk)argument)) {
            zzcpw previous = ((zzexk)argument).zza;
            // On the first call there is no previous value. Otherwise the old one gets zzb before
            // it is overwritten.
            if (previous != null) {
                previous.zzb();
            }
            ((zzexk)argument).zza = incoming;
            zzcfi child = incoming.zzc;
            if (child != null) {
                child.zzah(((zzexk)argument));
            }
            ((zzexk)argument).zzg.zzk(new zzcpx(incoming, ((zzexk)argument), ((zzexk)argument).zzg, ((zzexk)argument).zzi));
            incoming.zzj();
        }
    }

    @Override
    public final Object zza_6() {
        zzcq source = zzcr.zzb;
        // Each call passes the shared zzcr.zzb through zzdp.zza and then wraps it in a new zze.
        zzdp.zza(source);
        return new zze(source);
    }

    @Override
    public final void zza() {
        synchronized (((zzexk)argument)) {
            ((zzexk)argument).zza = null;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as is. The RuntimeException
        // return type lets callers write "throw rethrow(th)", so the compiler treats that branch
        // as ending.
        throw (T) thrown;
    }
}
