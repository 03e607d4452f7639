package com.zalnenor.android.min;

/**
 * A VAST document could not be fetched (VAST error 301).
 */
public final class VastFetchException extends VastException {
    public VastFetchException(final Throwable cause) {
        super("VAST request failed: " + cause, cause, 301);
    }
}
