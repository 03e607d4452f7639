package com.zalnenor.android.min;

/**
 * The SDK's session with the ad server, as the events it reports name it.
 */
public final class Session2 {

    public final String sessionId;

    public Session2(final String sessionId) {
        this.sessionId = sessionId;
    }
}
