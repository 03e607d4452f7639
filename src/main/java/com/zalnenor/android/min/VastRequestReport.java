package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Map;

/**
 * Reports, for a sampled response, a VAST request: the URL as filled, the URL as served and the
 * headers sent.
 */
public final class VastRequestReport implements ProgressEvent {
    public final String tagId;
    public final String placementId;
    public final Tags.GetNativeTagResponse response;
    public final String uri;
    public final String url;
    public final Map<String, String> headers;

    public VastRequestReport(final String tagId, final String placementId, final Tags.GetNativeTagResponse response,
                             final String uri, final String url, final Map<String, String> headers) {
        this.tagId = tagId;
        this.placementId = placementId;
        this.response = response;
        this.uri = uri;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public String toString() {
        return "VAST request for " + placementId + ": " + uri + " " + headers;
    }
}
