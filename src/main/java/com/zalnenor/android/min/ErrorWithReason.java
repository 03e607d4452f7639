package com.zalnenor.android.min;

/**
 * The SDK's own errors: a message and the numeric code that reaches listeners and trackers.
 */
public class ErrorWithReason extends Exception {

    public final int errorCode;

    public ErrorWithReason(final String message, final Throwable cause, final int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /** Why a sampled report of this error is sent; subclasses that know tell. */
    public ErrorReason getReason() {
        return ErrorReason.ErrorReasonUnknown;
    }
}
