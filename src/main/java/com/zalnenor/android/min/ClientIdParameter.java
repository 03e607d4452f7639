package com.zalnenor.android.min;

/**
 * The SDK's client (the app ID of FeedAd.init) as the URL macro CLIENTID.
 */
public final class ClientIdParameter extends NameValuePair {

    public ClientIdParameter(final String clientId) {
        super("CLIENTID", clientId);
    }
}
