package com.zalnenor.android.min;

/**
 * The tag request failed while the device is offline (code 6).
 */
public final class NoConnectionError extends ErrorWithReason {
    public NoConnectionError(final String tagId, final String placement, final Throwable cause) {
        super("no network connection, tag " + tagId, cause, 6);
    }
}
