package com.zalnenor.android.min;

/**
 * A failed HTTP request: the status code (0 if no answer came) and the cause.
 */
public final class HttpException extends Exception {

    public final int statusCode;

    public HttpException(final int statusCode, final String message, final Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
