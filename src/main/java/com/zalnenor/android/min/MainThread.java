package com.zalnenor.android.min;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the app's main thread from any thread.
 */
public final class MainThread {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(final Runnable runnable) {
        handler.post(runnable);
    }
}
