/*
 * Reports connectivity from the active network's info; a missing ConnectivityManager or no active
 * network counts as offline.
 */
package com.zalnenor.android.min;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public final class NetworkMonitor {

    public final ConnectivityManager connectivityManager;

    public NetworkMonitor(final Application application) {
        this.connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        final NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected.
        return info != null && info.isConnectedOrConnecting();
    }
}
