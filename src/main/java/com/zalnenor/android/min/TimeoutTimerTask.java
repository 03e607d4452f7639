package com.zalnenor.android.min;

import java.util.TimerTask;

/**
 * The timer task of a TimeoutTimer: runs its task once the timeout has passed (on the Timer's
 * thread).
 */
public final class TimeoutTimerTask extends TimerTask {

    public final TimeoutTimer owner;

    public TimeoutTimerTask(final TimeoutTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.task.run();
    }
}
