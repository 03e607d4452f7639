package com.zalnenor.android.min;

/**
 * The slot's flag as the URL macro MUTE: 1 or 0.
 */
public final class MuteParameter extends NameValuePair {

    public MuteParameter(final Boolean enabled) {
        super("MUTE", enabled ? "1" : "0");
    }
}
