package com.zalnenor.android.min;

/**
 * The URL macro LIMITADTRACKING: 1 without an advertising ID, else 0.
 */
public final class LimitAdTrackingParameter extends NameValuePair {

    public LimitAdTrackingParameter(final Supplier2<String> advertisingId) {
        super("LIMITADTRACKING", advertisingId.get() == null ? "1" : "0");
    }
}
