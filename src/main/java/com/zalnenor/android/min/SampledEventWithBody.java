/*
 * Reuses SampledEvent with the response URL in place of the request URI and no extras, so
 * getExtras returns null, and labels the native event sample_response with the URL followed by the
 * status code.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

/**
 * A sampled report of a tracker request's answer: besides the request, the answer's headers, URL,
 * body and status.
 */
public final class SampledEventWithBody extends SampledEvent {

    public final ResponseHeaders headers;
    public final byte[] body;
    public final int statusCode;

    public SampledEventWithBody(final String adId, final String placementId, final Tags.GetNativeTagResponse tag,
                                final ResponseHeaders headers, final String responseUrl, final String url,
                                final String payload, final byte[] body, final int statusCode) {
        // URI.create throws on a null or malformed responseUrl, so such an answer fails here and
        // no event is built.
        super(adId, placementId, tag, null, java.net.URI.create(responseUrl), url, payload);
        this.headers = headers;
        this.body = body;
        this.statusCode = statusCode;
    }

    @Override
    public void fillEvent(final Models.NativeEvent.Builder builder) {
        builder.setType("sample_response");
        // Example: a requestUrl of x with status 404 gives the event text "x 404".
        builder.setEvent(requestUrl + " " + statusCode);
    }
}
