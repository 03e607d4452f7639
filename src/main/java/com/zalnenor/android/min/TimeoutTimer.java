/*
 * Starts a new Timer at construction that runs a TimeoutTimerTask for this object once, 5000 ms
 * later, on the timer's own thread.
 */
package com.zalnenor.android.min;

import java.util.Timer;

public final class TimeoutTimer {
    public final Runnable task;
    public final Timer timer;

    public TimeoutTimer(Runnable task) {
        this.task = task;
        Timer t = new Timer();
        this.timer = t;
        t.schedule(new TimeoutTimerTask(this), 5000L);
    }
}
