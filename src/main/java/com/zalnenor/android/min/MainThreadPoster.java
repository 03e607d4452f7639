package com.zalnenor.android.min;

import android.content.Context;
import android.os.Handler;

/**
 * Posts work to the main thread of the app.
 */
public final class MainThreadPoster {

    public final Handler handler;

    public MainThreadPoster(final Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    public void post(final Runnable runnable) {
        this.handler.post(runnable);
    }
}
