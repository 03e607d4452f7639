package com.zalnenor.android.min;

import java.util.Locale;

/**
 * Formats a remaining time for the countdown and skip texts: the format's "%d" becomes the
 * seconds left, rounded up.
 */
public final class TimeFormatter {

    public static String format(final String format, final long millis) {
        final long seconds = (Math.max(0L, millis) + 999L) / 1000L;
        return String.format(Locale.ROOT, format, seconds);
    }
}
