package com.zalnenor.android.min;

/**
 * Hands each event that a placement's delegate logs to the ad's verification tracker.
 */
public final class RenderSubscription implements Callback<Object> {

    public final int classId;
    public final VerificationTracker tracker;

    public RenderSubscription(final int classId, final VerificationTracker tracker) {
        this.classId = classId;
        this.tracker = tracker;
    }

    @Override
    public void accept(final Object event) {
        tracker.accept(event);
    }
}
