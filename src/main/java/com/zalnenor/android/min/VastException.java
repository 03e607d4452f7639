package com.zalnenor.android.min;

import java.util.HashSet;

/**
 * A failure while loading or parsing VAST: the VAST error code, the error tracker URLs collected
 * so far (they are still to be called) and the URL of the tag that failed.
 */
public class VastException extends RuntimeException {

    public final int errorCode;
    public final HashSet<String> errors = new HashSet<>();
    public String tagUrl;

    public VastException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
