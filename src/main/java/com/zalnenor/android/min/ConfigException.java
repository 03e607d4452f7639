package com.zalnenor.android.min;

/**
 * Thrown when the app ID given to FeedAd.init is not usable.
 */
public final class ConfigException extends ErrorWithReason {

    public ConfigException(final String message) {
        super(message, null, 100);
    }
}
