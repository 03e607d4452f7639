/*
 * Holds the answer to one VAST request together with the tag, placement and response it belongs
 * to, for the reports of sampled responses.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.net.URI;

/**
 * Reports, for a sampled response, the answer to a VAST request: status, final URI (after
 * redirects), the URL as served, headers and body.
 */
public final class VastResponseReport implements ProgressEvent {
    public final String tagId;
    public final String placementId;
    public final Tags.GetNativeTagResponse response;
    public final int statusCode;
    /**
     * Differs from url when the request was redirected.
     */
    public final URI finalUri;
    public final String url;
    public final ResponseHeaders headers;
    /**
     * Must not be null, because toString reads its length.
     */
    public final byte[] body;

    public VastResponseReport(final String tagId, final String placementId, final Tags.GetNativeTagResponse response,
                              final int statusCode, final URI finalUri, final String url, final ResponseHeaders headers,
                              final byte[] body) {
        this.tagId = tagId;
        this.placementId = placementId;
        this.response = response;
        this.statusCode = statusCode;
        this.finalUri = finalUri;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        // Gives the status, URI and body size but not the headers or the body itself, e.g. "VAST
        // response for p1: 200 x (512 bytes)".
        return "VAST response for " + placementId + ": " + statusCode + " " + finalUri + " (" + body.length + " bytes)";
    }
}
