package com.zalnenor.android.min;

/**
 * A fetched document is no valid VAST XML (VAST error 100).
 */
public final class VastFormatException extends VastException {
    public VastFormatException(final String message, final Throwable cause) {
        super(message, cause, 100);
    }
}
