/*
 * Delivers one event to an OMID session's tracker on the main thread, where OmidAdSession posts
 * it. The tracker is read when run executes, so an event whose session has no tracker by then is
 * dropped. Any throwable from dispatch is wrapped in an OmidError with code -1 and handed to the
 * session's error callback.
 */
package com.zalnenor.android.min;

public final class EventDispatchRunnable implements Runnable {

    public final OmidAdSession omidAdSession;
    public final EventContext event;

    public EventDispatchRunnable(OmidAdSession omidAdSession, EventContext eventContext) {
        this.omidAdSession = omidAdSession;
        this.event = eventContext;
    }

    @Override
    public final void run() {
        EventContext eventContext = this.event;
        OmidAdSession omidAdSession = this.omidAdSession;
        final VastEventTracker tracker = omidAdSession.tracker;
        if (tracker == null) {
            return;
        }
        try {
            tracker.dispatch(eventContext);
        }
        catch (Throwable th) {
            final OmidError omidError = new OmidError("error sending event", omidAdSession.omVerification, -1, th);
            omidAdSession.errorCallback.accept(omidError);
        }
    }
}
