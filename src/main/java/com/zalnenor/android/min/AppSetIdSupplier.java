package com.zalnenor.android.min;

import com.google.android.gms.appset.AppSet;

/**
 * Asks Google Play services for the app set ID; the answer comes later through AppSetIdCallback,
 * so the first call gives null and the ID fills in once it arrives.
 */
public final class AppSetIdSupplier implements Supplier2<String> {

    public final DeviceInfoProvider provider;
    public final AppSetIdStore store = new AppSetIdStore();
    public boolean requested;

    public AppSetIdSupplier(final DeviceInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public synchronized String get() {
        if (!requested) {
            requested = true;
            try {
                AppSet.getClient(provider.appContext).getAppSetIdInfo().addOnSuccessListener(new AppSetIdCallback(store));
            } catch (final RuntimeException e) {
                Logger.w("DeviceInfo", "app set id unavailable: " + e);
            }
        }
        return store.appSetId.get();
    }
}
