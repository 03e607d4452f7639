package com.zalnenor.android.min;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad events of a placement's delegate (loaded, visibility, viewable, clicks): each event is
 * handed to every subscription, such as the ad's verification tracker.
 */
public final class EventLogger implements EventReporter, BiCallback<Object, Object> {

    public final CopyOnWriteArrayList<Callback> subscriptions = new CopyOnWriteArrayList<>();

    @Override
    public void accept(final Object event, final Object unused) {
        for (final Callback subscription : subscriptions) {
            subscription.accept(event);
        }
    }

    @Override
    public void accept(final ProgressEvent event) {
        accept(event, null);
    }
}
