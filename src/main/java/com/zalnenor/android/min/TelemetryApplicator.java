/*
 * Adds the dispatcher to the tracker callbacks of the source it is given and returns that same
 * source, so the step can sit in a chain of mappers over the tag response.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * Has the telemetry dispatcher hear each tracker the ad calls.
 */
public final class TelemetryApplicator implements BiMapper<Tags.GetNativeTagResponse, UrlSource, UrlSource> {

    public final Callback<TrackingEntry> dispatcher;

    public TelemetryApplicator(final Callback<TrackingEntry> dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public UrlSource apply(final Tags.GetNativeTagResponse tagResponse, final UrlSource source) {
        // Appends on each call, so applying this twice to one source makes the dispatcher hear
        // each tracker twice.
        source.getTrackerCallbacks().add(dispatcher);
        return source;
    }
}
