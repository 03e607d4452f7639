package com.zalnenor.android.min;

/**
 * A VAST time offset that is neither "HH:MM:SS[.mmm]" nor "n%".
 */
public final class OffsetParseException extends Exception {
    public OffsetParseException(final String offset, final Throwable cause) {
        super("invalid time offset: " + offset, cause);
    }
}
