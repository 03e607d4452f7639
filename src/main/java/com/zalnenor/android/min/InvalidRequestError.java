package com.zalnenor.android.min;

/**
 * An ad request that can't be made (code 1).
 */
public final class InvalidRequestError extends ErrorWithReason {
    public InvalidRequestError(final String message, final Throwable cause) {
        super(message, cause, 1);
    }
}
