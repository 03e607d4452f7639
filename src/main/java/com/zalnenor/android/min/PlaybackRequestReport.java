/*
 * Records, as a ProgressEvent, the session, placement, tag response, asset and request headers of
 * a media file the player asks for.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Map;

/**
 * Reports, for a sampled response, the media file the player requests and the headers it sends.
 */
public final class PlaybackRequestReport implements ProgressEvent {
    public final String sessionId;
    public final String placementId;
    public final Tags.GetNativeTagResponse response;
    public final Map<String, String> headers;
    public final AdAsset asset;

    public PlaybackRequestReport(final String sessionId, final String placementId, final Tags.GetNativeTagResponse response,
                                 final Map<String, String> headers, final AdAsset asset) {
        this.sessionId = sessionId;
        this.placementId = placementId;
        this.response = response;
        this.headers = headers;
        this.asset = asset;
    }

    @Override
    public String toString() {
        // Reads as "playback request for", the placement, the asset URI and the headers map's own
        // string, e.g. "playback request for p1: U {Range=bytes=0-}".
        return "playback request for " + placementId + ": " + asset.getUri() + " " + headers;
    }
}
