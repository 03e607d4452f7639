/*
 * Drives a millisecond progress counter on its own single-thread scheduler: a task runs every
 * interval ms and, while not paused, advances the stored PlaybackProgress by the wall-clock time
 * elapsed. It reports each value to the listener and finishes once maxValue is reached. The ticker
 * starts paused. stop pauses it and shuts the scheduler down, after which the instance never ticks
 * again.
 */
package com.zalnenor.android.min;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class ProgressTicker {
    public final ScheduledExecutorService executor;
    public final int maxValue;
    public long lastTickTime;
    public final Runnable onComplete;
    public final BiCallback<Integer, Integer> listener;
    public volatile boolean paused;
    public final AtomicReference<PlaybackProgress> state;

    public ProgressTicker(int maxValue, int interval, Runnable onComplete, BiCallback<Integer, Integer> listener) {
        this.maxValue = maxValue;
        this.onComplete = onComplete;
        this.listener = listener;
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.state = new AtomicReference<>();
        this.paused = true;

        // Advances the progress by the time elapsed since the previous tick.
        this.executor.scheduleWithFixedDelay(() -> {
            if (!this.paused) {
                PlaybackProgress progress = this.state == null ? null : this.state.get();
                if (progress == null) {
                    // With no stored progress, counting starts from 0 and lastTickTime is reset,
                    // so the first delta is about 0 rather than the time since construction.
                    progress = new PlaybackProgress(0, this.maxValue);
                    this.lastTickTime = System.currentTimeMillis();
                }
                int delta = (int) (System.currentTimeMillis() - this.lastTickTime);
                // Example: at position 1000, with 250 ms since the last tick and maxValue 5000,
                // the result is 1250; from 4900 with the same delta, the result is capped at 5000.
                int newProgress = (int) Math.min(this.maxValue, progress.position + delta);

                this.state.set(new PlaybackProgress(newProgress, this.maxValue));

                BiCallback<Integer, Integer> callback = this.listener;
                if (callback != null) {
                    callback.accept(newProgress, this.maxValue);
                }

                // onComplete runs before stop, and stop's shutdownNow prevents any further ticks
                // after completion.
                if (newProgress == this.maxValue) {
                    this.onComplete.run();
                    this.stop();
                }
            }

            // Updated on paused ticks too, so time spent paused is not added once ticking resumes.
            this.lastTickTime = System.currentTimeMillis();
        }, 0, interval, TimeUnit.MILLISECONDS);
    }

    public final PlaybackProgress getProgress() {
        PlaybackProgress progress = this.state.get();

        // Before the first unpaused tick there is no state, so a progress of 0 out of 0 is
        // returned.
        return progress == null ? new PlaybackProgress(0, 0) : progress;
    }

    public final void stop() {
        this.paused = true;
        this.executor.shutdownNow();
    }
}
