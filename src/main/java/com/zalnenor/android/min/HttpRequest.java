/*
 * Describes a request (method code, URI, optional body, headers) and sends it. execute lets an
 * optional interceptor rewrite the request, opens an HttpURLConnection, sets the headers, writes
 * any body, then reads the status and the full body. It wraps them with the final URL, the elapsed
 * time and the headers in an HttpResponse, which the interceptor may decode. An IOException
 * becomes an HttpException with status 0, and a connection that was opened is disconnected on
 * every path.
 */
package com.zalnenor.android.min;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An HTTP request of the SDK, sent with HttpURLConnection.
 */
public final class HttpRequest {

    /**
     * These are method codes, and any code other than POST is sent as GET.
     */
    public static final int GET = 0;
    public static final int POST = 1;

    public final int method;
    public final URI uri;
    public final byte[] body;
    public final ResponseHeaders headers;

    public HttpRequest(final int method, final URI uri, final byte[] body, final ResponseHeaders headers) {
        this.method = method;
        this.uri = uri;
        this.body = body;
        this.headers = headers;
    }

    public static HttpRequest get(final URI uri, final ResponseHeaders headers) {
        return new HttpRequest(GET, uri, null, headers);
    }

    /** A GET of [uri] that sends [headers] (name to value). */
    public static HttpRequest forUri(final URI uri, final Map<String, String> headers) {
        final ResponseHeaders sent = new ResponseHeaders();
        for (final Map.Entry<String, String> header : headers.entrySet()) {
            // Keys are normalized and each value becomes a one-element list; two names that
            // normalize to the same key keep only the value put last.
            sent.entries.put(ResponseHeaders.normalizeKey(header.getKey()), Collections.singletonList(header.getValue()));
        }
        return get(uri, sent);
    }

    /**
     * Sends the request and reads the whole answer, error statuses included.
     *
     * @param interceptor changes the request and its response (such as gzip), or null.
     * @throws HttpException if no answer could be read.
     */
    public HttpResponse execute(final HttpInterceptor interceptor) throws HttpException {
        final HttpRequest request = interceptor == null ? this : interceptor.addAcceptEncoding(this);
        final long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) request.uri.toURL().openConnection();
            connection.setRequestMethod(request.method == POST ? "POST" : "GET");
            if (request.headers != null) {
                for (final Map.Entry<String, List<String>> header : request.headers.entries.entrySet()) {
                    // Several values of one header are joined into one request property, so [gzip,
                    // br] is sent as "gzip, br".
                    connection.setRequestProperty(header.getKey(), String.join(", ", header.getValue()));
                }
            }
            // Output is only turned on when there is a body to write.
            if (request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body);
                }
            }
            final int status = connection.getResponseCode();
            // A status of 400 or above is read from the error stream, so error answers still
            // return with their body instead of throwing; getErrorStream may return null, and that
            // leaves the body empty.
            final InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    final byte[] buffer = new byte[8192];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                    }
                }
            }
            // getURL gives the address after any redirects, and the time covers connecting,
            // sending and reading the whole body.
            final HttpResponse response = new HttpResponse(status, bytes.toByteArray(), connection.getURL().toString(),
                    System.currentTimeMillis() - start, ResponseHeaders.of(connection.getHeaderFields()), request);
            return interceptor == null ? response : interceptor.decompressBody(response);
        } catch (final IOException e) {
            // Status 0 marks that no answer was read; this also covers an IOException thrown by
            // the interceptor's decompressBody.
            throw new HttpException(0, "request failed: " + request.uri, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
