package com.zalnenor.android.min;

/**
 * The chain of wrappers is longer than the tag allows (VAST error 302).
 */
public final class WrapperDepthException extends VastException {
    public WrapperDepthException(final String message) {
        super(message, null, 302);
    }
}
