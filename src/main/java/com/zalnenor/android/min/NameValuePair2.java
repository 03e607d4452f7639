/*
 * Pairs a name with a second object whose role depends on which interface is being called. As a
 * NamedValue it returns the name and reads the value from a ValueProvider on each call. For the
 * other interfaces it casts the second object to whatever collaborator that method needs. Each
 * method casts the fields on its own, so the instance must be built with objects matching the
 * methods that will be called, or a ClassCastException follows.
 */
package com.zalnenor.android.min;

import com.google.android.gms.internal.ads.zzcfi;
import com.google.android.gms.internal.ads.zzcgt;
import com.google.android.gms.internal.ads.zzem;
import com.google.android.gms.internal.measurement.zzaq;
import com.google.android.gms.internal.measurement.zzbm;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.measurement.internal.zzfv;
import com.google.android.gms.measurement.internal.zzmp;

import java.util.Map;

public class NameValuePair2 implements NamedValue, zzcgt, zzem, zzbm, zzfv {
    public final Object name;
    public final Object valueSupplier;

    /**
     * The argument order is the reverse of the two-object constructor below: here the supplier
     * comes first.
     */
    public NameValuePair2(Object valueSupplier, String name) {
        this.valueSupplier = valueSupplier;
        this.name = name;
    }

    @Override
    public final zzh zza(zzaq value) {
        // Gets a fresh result from the supplier, then records the given value under the stored
        // name on it before returning it.
        zzh result = ((zzh) this.valueSupplier).zza();
        result.zza((String) this.name, value);
        return result;
    }

    public NameValuePair2(Object name, Object valueSupplier) {
        this.name = name;
        this.valueSupplier = valueSupplier;
    }

    @Override
    public final String getName() {
        return (String) this.name;
    }

    @Override
    public final String getValue() {
        // The value is fetched again on every call rather than cached, so it reflects the
        // provider's current state.
        return (String) ((ValueProvider) this.valueSupplier).get();
    }

    @Override
    public final void zza_5(Object obj) {
        // no-op
    }

    public NameValuePair2(String name, String[] valueSupplier) {
        this.name = name;
        this.valueSupplier = valueSupplier;
    }

    @Override
    public final void zza(String s, int i, String s1, boolean z) {
        zzcfi target = (zzcfi) this.valueSupplier;
        // All four callback arguments are ignored; the stored target's two methods are called in
        // this order.
        target.zzY();
        target.zzN().zzq();
    }

    /**
     * Passes the int, the Throwable and the byte array to the stored target behind a leading true;
     * the string and the map are dropped.
     */
    @Override
    public final void zza(String s, int i, Throwable e, byte[] bs, Map map) {
        ((zzmp) this.valueSupplier).zza(true, i, e, bs);
    }
}
