/*
 * Hooks a source's tracker callbacks so that click entries reach the dispatcher; the tag response
 * is never read, and the same source comes back.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * Has the click dispatcher hear the ad's click trackers when they are called.
 */
public final class ClickTrackerApplicator implements BiMapper<Tags.GetNativeTagResponse, UrlSource, UrlSource> {

    public final Callback<TrackingEntry> dispatcher;

    public ClickTrackerApplicator(final Callback<TrackingEntry> dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public UrlSource apply(final Tags.GetNativeTagResponse tagResponse, final UrlSource source) {
        // Every call to apply adds one more listener to the list the source returns, and entries
        // of any other event stop at the check below.
        source.getTrackerCallbacks().add(entry -> {
            if (entry.event == TrackingEvent.click) {
                dispatcher.accept(entry);
            }
        });
        return source;
    }
}
