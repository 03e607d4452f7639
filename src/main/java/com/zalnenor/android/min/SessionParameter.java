package com.zalnenor.android.min;

/**
 * The ad's session as the URL macro SESSIONID.
 */
public final class SessionParameter extends NameValuePair {

    public SessionParameter(final String sessionId) {
        super("SESSIONID", sessionId);
    }
}
