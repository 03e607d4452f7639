package com.zalnenor.android.min;

/**
 * The app's FeedAd ID (client token), checked once at init.
 */
public final class AppConfig {

    public final String appId;

    public AppConfig(final String appId) throws ConfigException {
        if (appId == null || appId.trim().isEmpty()) {
            throw new ConfigException("invalid app id: the FeedAd app id must not be empty");
        }
        this.appId = appId;
    }
}
