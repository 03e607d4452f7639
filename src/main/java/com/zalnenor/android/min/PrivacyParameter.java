package com.zalnenor.android.min;

/**
 * The slot's flag as the URL macro PRIVACY: 1 or 0.
 */
public final class PrivacyParameter extends NameValuePair {

    public PrivacyParameter(final Boolean enabled) {
        super("PRIVACY", enabled ? "1" : "0");
    }
}
