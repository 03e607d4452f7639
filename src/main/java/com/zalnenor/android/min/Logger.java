package com.zalnenor.android.min;

import android.util.Log;

/**
 * The SDK's own logger: debug and info lines only while the debug flag that FeedAd.init sets is
 * on, warnings always.
 */
public final class Logger {

    public static volatile boolean debug;

    public static void d(final String tag, final String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void i(final String tag, final String message) {
        if (debug) {
            Log.i(tag, message);
        }
    }

    public static void w(final String tag, final String message) {
        Log.w(tag, message);
    }
}
