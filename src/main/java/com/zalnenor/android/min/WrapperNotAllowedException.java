package com.zalnenor.android.min;

/**
 * A wrapper that does not allow more wrappers led to another one (VAST error 300).
 */
public final class WrapperNotAllowedException extends VastException {
    public WrapperNotAllowedException(final String message) {
        super(message, null, 300);
    }
}
