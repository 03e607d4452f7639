package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * One answered ad request: its number, the ad server's tag response and the ad's playlist.
 */
public final class AdRequest {

    public final int requestId;
    public final Tags.GetNativeTagResponse response;
    public final UrlSource media;

    public AdRequest(final int requestId, final Tags.GetNativeTagResponse response, final UrlSource media) {
        this.requestId = requestId;
        this.response = response;
        this.media = media;
    }

    public Tags.GetNativeTagResponse getResponse() {
        return response;
    }
}
