/*
 * Reads the operator name from the TelephonyManager of the provider's app context and returns null
 * when that service is unavailable.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The name of the mobile network operator, or null without telephony.
 */
public final class NetworkOperatorSupplier implements Supplier2<String> {

    public final DeviceInfoProvider provider;

    public NetworkOperatorSupplier(final DeviceInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public String get() {
        // Looked up on every call rather than cached, so a changed operator shows in the next
        // value.
        final TelephonyManager telephony = (TelephonyManager) provider.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getNetworkOperatorName();
    }
}
