package com.zalnenor.android.min;

import java.util.concurrent.Executor;

/**
 * Runs each task on the main thread through the poster.
 */
public final class MainThreadExecutor implements Executor {

    public final MainThreadPoster poster;

    public MainThreadExecutor(final MainThreadPoster poster) {
        this.poster = poster;
    }

    @Override
    public void execute(final Runnable runnable) {
        this.poster.post(runnable);
    }
}
