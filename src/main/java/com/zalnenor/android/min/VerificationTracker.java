package com.zalnenor.android.min;

import android.view.View;

import com.zalnenor.proto.Tags;

/**
 * The verification of one ad (what AdSessionFactory builds): its sessions, the tag response they
 * were built for and the reporter of the ad's events. It hands them the ad's view, events and end.
 */
public final class VerificationTracker implements ListenerHolder {

    public final VerificationGroup group;
    public final Tags.GetNativeTagResponse response;
    public final EventReporter reporter;

    public VerificationTracker(final VerificationGroup group, final Tags.GetNativeTagResponse response, final EventReporter reporter) {
        this.group = group;
        this.response = response;
        this.reporter = reporter;
    }

    @Override
    public void setAdView(final View view) {
        group.setAdView(view);
    }

    @Override
    public void dispatch(final EventContext event) {
        group.dispatch(event);
    }

    @Override
    public void release() {
        group.release();
    }
}
