package com.zalnenor.android.min;

/**
 * The VAST document lacks a required part (VAST error 100).
 */
public final class VastParseException extends VastException {
    public VastParseException(final String message) {
        super(message, null, 100);
    }
}
