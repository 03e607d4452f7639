package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.UUID;

/**
 * An event of a playing ad that the SDK reports (to the ad server, its trackers and OMID): its
 * placement, the SDK session, the tag response, the asset and the playback position and duration
 * (ms) when it happened.
 */
public abstract class BaseTrackingEvent implements EventContext {

    public final String id = UUID.randomUUID().toString();
    public final String placementId;
    public final String sessionId;
    public final String label;
    public final Tags.GetNativeTagResponse response;
    public final AdAsset asset;
    public final int position;
    public final int duration;
    public final long createdAt = System.currentTimeMillis();

    public BaseTrackingEvent(final String placementId, final String sessionId, final Tags.GetNativeTagResponse response,
                             final AdAsset asset, final int position, final int duration) {
        this.placementId = placementId;
        this.sessionId = sessionId;
        this.label = placementId;
        this.response = response;
        this.asset = asset;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public Tags.GetNativeTagResponse getPlaceholderSource() {
        return response;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public long getTimestamp() {
        return createdAt;
    }

    @Override
    public String getPlacementContext() {
        return response.getTrackingConfig().getPlacementContext();
    }

    @Override
    public String getAdId() {
        return response.getTag().getId();
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public Object getPayload() {
        return this;
    }
}
