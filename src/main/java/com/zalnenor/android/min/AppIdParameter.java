package com.zalnenor.android.min;

/**
 * The app set ID as the URL macro APPID (null while unknown).
 */
public final class AppIdParameter extends NameValuePair {

    public AppIdParameter(final Supplier2<String> appId) {
        super("APPID", appId.get());
    }
}
