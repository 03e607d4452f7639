/*
 * Bundles a failed playback's session, placement, tag response, asset, error and reason into a
 * ProgressEvent.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * Reports, for a sampled response, a media file the player failed on.
 */
public final class PlaybackErrorReport implements ProgressEvent {
    public final String sessionId;
    public final String placementId;
    public final Tags.GetNativeTagResponse response;
    public final AdAsset asset;
    public final PlaybackError error;
    public final ErrorReason reason;

    public PlaybackErrorReport(final String sessionId, final String placementId, final Tags.GetNativeTagResponse response,
                               final AdAsset asset, final PlaybackError error, final ErrorReason reason) {
        this.sessionId = sessionId;
        this.placementId = placementId;
        this.response = response;
        this.asset = asset;
        this.error = error;
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Reads as reason, placement, asset URI and error message, e.g. "R for p1: U: playback
        // error 1/-1004"; a null asset makes it throw.
        return reason + " for " + placementId + ": " + asset.getUri() + ": " + error.getMessage();
    }
}
