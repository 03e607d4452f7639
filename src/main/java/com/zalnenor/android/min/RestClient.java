package com.zalnenor.android.min;

import java.net.URI;
import java.util.Collections;

/**
 * Sends protobuf messages to one endpoint of the ad server's API.
 */
public final class RestClient {

    public final URI uri;

    public RestClient(final URI uri) {
        this.uri = uri;
    }

    /** POSTs [body] (protobuf bytes); a failure or an answer other than 2xx throws. */
    public void post(final byte[] body) {
        final ResponseHeaders headers = new ResponseHeaders();
        headers.entries.put(ResponseHeaders.normalizeKey("Content-Type"), Collections.singletonList("application/x-protobuf"));
        final HttpResponse response;
        try {
            response = new HttpRequest(HttpRequest.POST, uri, body, headers).execute(null);
        } catch (final HttpException e) {
            throw new IllegalStateException("POST " + uri + " failed", e);
        }
        if (response.statusCode < 200 || response.statusCode >= 300) {
            throw new IllegalStateException("POST " + uri + ": HTTP " + response.statusCode);
        }
    }
}
