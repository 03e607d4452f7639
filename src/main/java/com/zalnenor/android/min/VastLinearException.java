package com.zalnenor.android.min;

/**
 * The linear creative is not usable (VAST error 101 for a missing or bad Duration).
 */
public final class VastLinearException extends VastException {
    public VastLinearException(final String message, final int errorCode) {
        super(message, null, errorCode);
    }
}
