/*
 * Plays two roles. As a RemoteCall, accept sends one binder transaction to a Google Play services
 * app set service and completes the given TaskCompletionSource through a callback binder. As a
 * NamedValue named "UNIVERSALADID", getValue joins a collection of universal ad ids into a single
 * string, or returns null when the collection is empty. The entries field is used only by
 * getValue.
 */
package com.zalnenor.android.min;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.appset.zzd;
import com.google.android.gms.internal.appset.zzg;
import com.google.android.gms.internal.appset.zzo;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collection;
import java.util.Iterator;

public final class UniversalAdIdCall implements NamedValue, RemoteCall {

    public UniversalAdIdCall(Object entries) {
        this.entries = entries;
    }

    public final Object entries;

    @Override
    public final void accept(Object gmsClient, Object completionSource) throws RemoteException {
        // Both arguments arrive as Object and are cast, so wrong types throw ClassCastException
        // before anything is sent.
        BaseGmsClient client = (zzd) gmsClient;
        TaskCompletionSource source = (TaskCompletionSource) completionSource;
        zzg service = (zzg) client.getService();
        zza params = new zza(null, null);
        zzo callback = new zzo(source);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(service.zzb);
        // marks the following parcelable as present
        data.writeInt(1);
        params.writeToParcel(data, 0);
        // The callback binder goes last, after the parcelable, and it carries the result back to
        // the TaskCompletionSource.
        data.writeStrongBinder(callback);
        Parcel reply = Parcel.obtain();
        try {
            service.zza.transact(1, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply. The
            // finally block recycles both parcels whether or not the call fails.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public final String getName() {
        return "UNIVERSALADID";
    }

    @Override
    public final String getValue() {
        Object obj = this.entries;
        // entries must be a Collection of UniversalAdId, and any other type throws
        // ClassCastException.
        if (((Collection) obj).isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = ((Collection) obj).iterator();
        while (it.hasNext()) {
            UniversalAdId adId = (UniversalAdId) it.next();
            // Each id is written as registry, then a space, then value, and ids are joined by bare
            // commas. Two ids give "regA 123,regB 456".
            sb.append(String.format("%s %s", adId.idRegistry, adId.idValue));
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
