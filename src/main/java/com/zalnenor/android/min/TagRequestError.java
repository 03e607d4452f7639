package com.zalnenor.android.min;

/**
 * The tag could not be requested from the ad server (code 3).
 */
public final class TagRequestError extends ErrorWithReason {
    public TagRequestError(final String message, final Throwable cause, final String tagId, final String placement) {
        super(message + " " + tagId + ": " + cause, cause, 3);
    }
}
