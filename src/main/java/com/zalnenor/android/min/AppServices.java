package com.zalnenor.android.min;

/**
 * The app-wide services the SDK uses, built by FeedAdInitContentProvider.
 */
public final class AppServices {

    public final NetworkMonitor networkMonitor;

    public AppServices(final NetworkMonitor networkMonitor) {
        this.networkMonitor = networkMonitor;
    }
}
