package com.zalnenor.android.min;

/**
 * The answer to an HTTP request: status, body, the URL answered (after redirects), how long it
 * took (ms), headers and the request.
 */
public final class HttpResponse {

    public final int statusCode;
    public final byte[] body;
    public final String url;
    public final long responseTime;
    public final ResponseHeaders headers;
    public final HttpRequest request;

    public HttpResponse(final int statusCode, final byte[] body, final String url, final long responseTime,
                        final ResponseHeaders headers, final HttpRequest request) {
        this.statusCode = statusCode;
        this.body = body;
        this.url = url;
        this.responseTime = responseTime;
        this.headers = headers;
        this.request = request;
    }
}
