/*
 * Works as a chained on/off guard when built from a parent, and otherwise holds an owner and a key
 * for the callback methods below.
 */
package com.zalnenor.android.min;

import com.google.android.gms.internal.ads.zzdts;
import com.google.android.gms.internal.ads.zzduy;
import com.google.android.gms.internal.ads.zzem;
import com.google.android.gms.internal.ads.zzfya;
import com.google.android.gms.internal.ads.zzid;
import com.google.android.gms.internal.ads.zzly;
import com.google.android.gms.internal.ads.zzma;

import java.util.concurrent.atomic.AtomicBoolean;

// Shared by several unrelated callbacks; what the two fields hold depends on the constructor used.
public class GuardedCallback implements zzfya, zzem {
    public final Object key;
    public final Object owner;

    public GuardedCallback(zzduy owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public GuardedCallback(zzly key, zzid owner) {
        this.key = key;
        this.owner = owner;
    }

    public GuardedCallback(GuardRegistry.Guard parent) {
        this.key = parent;
        // A new guard starts enabled; its own flag is the AtomicBoolean in owner, and its parent
        // sits in key.
        this.owner = new AtomicBoolean(true);
    }

    /**
     * Runs r on the calling thread, and only if isEnabled holds at that moment.
     */
    public final void runIfEnabled(Runnable r) {
        if (this.isEnabled()) {
            r.run();
        }
    }

    /**
     * Re-checked on every call: true only when this flag is set and every ancestor reached through
     * key is enabled, so one disabled ancestor disables all guards below it. It casts owner to
     * AtomicBoolean, which the guard constructor supplies.
     */
    public boolean isEnabled() {
        GuardedCallback parent = (GuardedCallback) key;
        return (parent == null || parent.isEnabled()) && ((AtomicBoolean) owner).get();
    }

    @Override
    public final void zza(Throwable e) {
    }

    @Override
    public final void zza_5(Object value) {
        zzma checked = (zzma) value;
    }

    @Override
    public final void zzb(Object value) {
        ((zzdts) value).zzl = true;
        ((zzduy) this.owner).zzd.zzk((String) this.key);
    }
}
