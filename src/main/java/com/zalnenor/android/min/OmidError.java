package com.zalnenor.android.min;

/**
 * A failure of an OMID verification: why, the verification it concerns and a code (1 vendor not
 * whitelisted, 2 framework not implemented, 3 OMID SDK not loaded or not initialized, -1 an event
 * that could not be sent).
 */
public final class OmidError extends Exception {

    public final OmVerification verification;
    public final int code;

    public OmidError(final String message, final OmVerification verification, final int code, final Throwable cause) {
        super(message, cause);
        this.verification = verification;
        this.code = code;
    }
}
