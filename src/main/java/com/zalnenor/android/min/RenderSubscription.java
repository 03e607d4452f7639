package com.zalnenor.android.min;

/**
 * Hands the ad's tracking events that a placement's delegate logs to the ad's verification tracker.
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
        if (event instanceof EventContext) {
            tracker.dispatch((EventContext) event);
        }
    }
}
