/*
 * Immutable error value that copies the message and the error code out of an ErrorWithReason once,
 * at construction.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.FeedAdError;


public final class FeedAdErrorImpl implements FeedAdError {

    public final String message;

    public final int code;

    public FeedAdErrorImpl(ErrorWithReason errorWithReason) {
        this.message = errorWithReason.getMessage();
        this.code = errorWithReason.getErrorCode();
    }

    @Override
    public final String getErrorMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        // Example: code 3 and message "timeout" render as the prefix followed by "(3): timeout".
        StringBuilder builder = new StringBuilder("FeedAdError (");
        builder.append(this.code);
        builder.append("): ");
        builder.append(this.message);
        return builder.toString();
    }
}
