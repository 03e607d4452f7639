package com.zalnenor.android.min;

/**
 * The VAST holds no media file (VAST error 401).
 */
public final class NoMediaFilesException extends VastException {
    public NoMediaFilesException(final String message, final int errorCode) {
        super(message, null, errorCode);
    }
}
