/*
 * Holds two objects in fields typed Object, and which constructor ran decides what they are. The
 * first constructor pairs a queue object with a delegate listener: results are forwarded to the
 * delegate, and status 2001 first logs the local sequence number and notifies every registered
 * RemoteMediaClient.Callback. The second constructor stores two enum values, which resolve() maps
 * to true, false or a fallback.
 */
package com.zalnenor.android.min;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.zzbn;
import com.google.android.gms.cast.internal.zzap;
import com.google.android.gms.cast.internal.zzaq;
import com.google.android.gms.cast.internal.zzat;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CastSyncListener implements zzat {

	/**
	 * The casts in zza, zzb and resolve assume the matching constructor was used; the wrong
	 * pairing throws ClassCastException.
	 */
	public final Object queue, callback;

	public CastSyncListener(zzaq queue, zzat callback) {
		this.queue = queue;
		this.callback = callback;
	}

	/**
	 * Returns true when which equals the first enum passed to the two-enum constructor, false when
	 * it equals the second, and isCastFallback otherwise.
	 */
	public final boolean resolve(boolean isCastFallback, Enum which) {
		if (((Enum) callback).equals(which))
			return true;
		if (((Enum) queue).equals(which))
			return false;
		return isCastFallback;
	}

	@Override
	public final void zza(zzap tracker, long requestId, int status) {
        zzat listener = (zzat) this.callback;
        if (listener != null) {
            // On 2001 each callback's zzg() runs before the delegate sees the status. Iterating a
            // CopyOnWriteArrayList uses a snapshot, so callbacks added or removed meanwhile do not
            // disturb the loop.
            if (status == 2001) {
                zzaq mediaQueue = (zzaq) this.queue;
                int sequenceNumber = mediaQueue.zzz;
                mediaQueue.zza.w("Possibility of local queue out of sync with receiver queue. Refetching sequence number. Current Local Sequence Number = %d", Integer.valueOf(sequenceNumber));
                Iterator it = ((CopyOnWriteArrayList) ((zzbn) mediaQueue.zzy).zza.zza).iterator();
                while (it.hasNext()) {
                    ((RemoteMediaClient.Callback) it.next()).zzg();
                }
                status = 2001;
            }
            listener.zza(tracker, requestId, status);
        }
    }

	@Override
	public final void zzb(long requestId) {
        // A null delegate silently drops the call.
        zzat listener = (zzat) this.callback;
        if (listener != null) {
            listener.zzb(requestId);
        }
    }

	public CastSyncListener(Enum trueValue, Enum falseValue) {
		this.callback = trueValue;
		this.queue = falseValue;
	}
}
