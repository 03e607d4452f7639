/*
 * Passes each ListenerHolder call on to every session, in list order, so the verification sessions
 * of one ad can be driven as one.
 */
package com.zalnenor.android.min;

import android.view.View;

import java.util.List;

/**
 * The verification sessions of one ad, each hearing its view, its events and its end.
 */
public final class VerificationGroup implements ListenerHolder {

    public final List<ListenerHolder> sessions;

    public VerificationGroup(final List<ListenerHolder> sessions) {
        this.sessions = sessions;
    }

    @Override
    public void setAdView(final View view) {
        // A session that throws ends the loop, and the sessions after it never get the view.
        for (final ListenerHolder session : sessions) {
            session.setAdView(view);
        }
    }

    @Override
    public void dispatch(final EventContext event) {
        for (final ListenerHolder session : sessions) {
            session.dispatch(event);
        }
    }

    @Override
    public void release() {
        // The list is kept after release, so a later call still reaches the same sessions.
        for (final ListenerHolder session : sessions) {
            session.release();
        }
    }
}
