/*
 * One Runnable type whose run behaviour is selected by classId, which is fixed by the constructor
 * used; payload and owner hold the two captured values, and run casts them back according to that
 * id. The constructors set ids 0 to 3, and id 3 is handled by the default branch.
 */
package com.zalnenor.android.min;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzcan;
import com.google.android.gms.internal.ads.zzclr;
import com.google.android.gms.internal.ads.zzcls;
import com.google.android.gms.measurement.internal.zzio;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzku;
import com.google.android.gms.measurement.internal.zzmp;
import com.google.android.gms.measurement.internal.zzo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchingRunnable implements Runnable {
    public final int classId;
    public final Object payload;
    public final Object owner;

    public DispatchingRunnable(zzcls payload, Runnable owner) {
        classId = 1;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Unlike the other constructors, this one creates its own ActionHolder as the payload, so each
     * instance has a separate holder and the caller passes only the Runnable.
     */
    public DispatchingRunnable(Runnable owner) {
        classId = 0;
        this.owner = owner;
        this.payload = new ActionHolder();
    }

    public DispatchingRunnable(zzmp payload, Runnable owner) {
        classId = 3;
        this.payload = payload;
        this.owner = owner;
    }

    public DispatchingRunnable(zzio owner, AtomicReference payload) {
        classId = 2;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                ((ActionHolder) payload).runIfLastCount((Runnable) owner);
                return;
            case 1: {
                zzcls target = (zzcls) payload;
                Runnable task = (Runnable) owner;
                // The pair is not run here: a new zzclr wrapping the target and task is handed to
                // the executor zzcan.zze, so the work happens later on that executor rather than
                // inside this run call.
                zzcan.zze.execute(new zzclr(0, target, task));
                return;
            }
            case 2: {
                zzio service = (zzio) owner;
                AtomicReference reference = (AtomicReference) payload;
                Bundle storedBundle = service.zzk().zzi.zza();
                zzkq measurement = service.zzo();
                // A missing stored Bundle is replaced by an empty one, so the zzku built below
                // always receives a non-null Bundle.
                Bundle bundle = storedBundle == null ? new Bundle() : storedBundle;
                measurement.zzt();
                measurement.zzu();
                zzo info = measurement.zzb(false);
                measurement.zza(new zzku(measurement, reference, info, bundle));
                return;
            }
            default: {
                zzmp scheduler = (zzmp) payload;
                scheduler.zzr();
                Runnable task = (Runnable) owner;
                scheduler.zzl().zzt();
                // The list is created on first use; later runs append to the same list, and zzw is
                // called after every append.
                if (scheduler.zzq == null)
                    scheduler.zzq = new ArrayList<>();
                scheduler.zzq.add(task);
                scheduler.zzw();
                return;
            }
        }
    }
}
