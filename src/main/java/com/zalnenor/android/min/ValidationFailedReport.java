package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.net.URI;

/**
 * Reports, for a sampled response, a VAST URL that the tag's white- or blacklist refused.
 */
public final class ValidationFailedReport implements ProgressEvent {
    public final String tagId;
    public final String placementId;
    public final Tags.GetNativeTagResponse response;
    public final URI uri;

    public ValidationFailedReport(final String tagId, final String placementId, final Tags.GetNativeTagResponse response,
                                  final URI uri) {
        this.tagId = tagId;
        this.placementId = placementId;
        this.response = response;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "VAST URL refused for " + placementId + ": " + uri;
    }
}
