package com.zalnenor.android.min;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's state that the SDK's event reports carry: its connection and last known location.
 */
public final class DeviceState {

    public final Context context;
    public final SdkConfig config;

    public DeviceState(final Context context, final SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    /** The active network's kind: "wifi", "cellular", or "offline". */
    public String getConnectivity() {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network == null || !network.isConnected() ? "offline" : network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "cellular";
    }

    public Location getLocation() {
        return config.getLastKnownLocation();
    }
}
