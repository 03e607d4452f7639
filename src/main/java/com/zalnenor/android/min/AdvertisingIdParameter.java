package com.zalnenor.android.min;

/**
 * The advertising ID as the URL macro ADVERTISINGID (null without one).
 */
public final class AdvertisingIdParameter extends NameValuePair {

    public AdvertisingIdParameter(final Supplier2<String> advertisingId) {
        super("ADVERTISINGID", advertisingId.get());
    }
}
