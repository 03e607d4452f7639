package com.zalnenor.android.min;

/**
 * The device's ID for this app (the app set ID) as the URL macro DEVICEID (null while unknown).
 */
public final class DeviceIdParameter extends NameValuePair {

    public DeviceIdParameter(final Supplier2<String> appId) {
        super("DEVICEID", appId.get());
    }
}
