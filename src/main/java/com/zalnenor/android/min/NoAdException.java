package com.zalnenor.android.min;

/**
 * The VAST response holds no ad (VAST error 303).
 */
public final class NoAdException extends VastException {
    public NoAdException(final String message) {
        super(message, null, 303);
    }
}
