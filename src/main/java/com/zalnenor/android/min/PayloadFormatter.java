package com.zalnenor.android.min;

/**
 * An event as a sampled report shows it.
 */
public final class PayloadFormatter {

    public static String format(final Object payload) {
        return String.valueOf(payload);
    }
}
