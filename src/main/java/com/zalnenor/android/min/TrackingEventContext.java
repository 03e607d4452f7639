package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * Reports a VAST event that a web or VPAID ad's page raised (its type, with the ad and where
 * playback stands); the receiver calls the event's trackers.
 */
public final class TrackingEventContext implements ProgressEvent {
    public final String sessionId;
    public final String placementId;
    public final Tags.GetNativeTagResponse response;
    public final TrackingEvent eventType;
    public final UrlSource media;
    public final AdAsset asset;
    public final int position;
    public final int duration;
    public final boolean skipUrls;

    public TrackingEventContext(final String sessionId, final String placementId, final Tags.GetNativeTagResponse response,
                                final TrackingEvent eventType, final UrlSource media, final AdAsset asset,
                                final int position, final int duration, final boolean skipUrls) {
        this.sessionId = sessionId;
        this.placementId = placementId;
        this.response = response;
        this.eventType = eventType;
        this.media = media;
        this.asset = asset;
        this.position = position;
        this.duration = duration;
        this.skipUrls = skipUrls;
    }

    @Override
    public String toString() {
        return "tracking event " + eventType + " for " + placementId + " at " + position + "/" + duration;
    }
}
