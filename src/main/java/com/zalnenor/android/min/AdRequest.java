package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * One answered ad request: its number and the ad server's tag response.
 */
public final class AdRequest {

    public final int requestId;
    public final Tags.GetNativeTagResponse response;

    public AdRequest(final int requestId, final Tags.GetNativeTagResponse response) {
        this.requestId = requestId;
        this.response = response;
    }

    public Tags.GetNativeTagResponse getResponse() {
        return response;
    }
}
