package com.zalnenor.android.min;

/**
 * A VAST document could not be queried (VAST error 100).
 */
public final class VastXPathException extends VastException {
    public VastXPathException(final Throwable cause) {
        super("VAST query failed: " + cause, cause, 100);
    }
}
