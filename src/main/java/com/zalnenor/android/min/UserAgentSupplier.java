package com.zalnenor.android.min;

import android.webkit.WebSettings;

/**
 * The default user agent of the device's web view.
 */
public final class UserAgentSupplier implements Supplier2<String> {

    public final DeviceInfoProvider provider;

    public UserAgentSupplier(final DeviceInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public String get() {
        return WebSettings.getDefaultUserAgent(provider.appContext);
    }
}
