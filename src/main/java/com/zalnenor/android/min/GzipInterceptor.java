/*
 * Adds gzip support to HTTP exchanges. Requests get "gzip" appended to their Accept-Encoding
 * values. A response whose Content-Encoding is gzip is fully inflated into memory and returned as
 * a new response with the same status, URL, time, headers and request; any other response is
 * returned unchanged.
 */
package com.zalnenor.android.min;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class GzipInterceptor implements HttpInterceptor {

    @Override // com.zalnenor.android.min.HttpInterceptor
    public final HttpRequest addAcceptEncoding(HttpRequest request) {
        ResponseHeaders headers = request.headers;
        // When the request already has headers, that same object is changed in place and shared
        // with the new request.
        if (headers == null) {
            headers = new ResponseHeaders();
        }
        // The key goes through ResponseHeaders' own normalization so that it matches entries
        // stored under it.
        String key = (String) ResponseHeaders.normalizeKey("Accept-Encoding");
        AbstractMap entries = headers.entries;
        List values = (List) entries.get(key);
        if (values == null) {
            values = new ArrayList<>();
            entries.put(key, values);
        }
        // The value is appended to any existing Accept-Encoding values rather than replacing them.
        values.add("gzip");
        byte[] body = request.body;
        int method = request.method;
        URI uri = request.uri;
        return new HttpRequest(method, uri, body, headers);
    }

    @Override // com.zalnenor.android.min.HttpInterceptor
    public final HttpResponse decompressBody(HttpResponse response) throws IOException {
        String contentEncoding = response.headers.get("Content-Encoding");
        // The comparison ignores case. A missing header becomes "", so the response passes through
        // untouched.
        String encoding = contentEncoding == null ? "" : contentEncoding.toLowerCase();

        if (!"gzip".equals(encoding)) {
            return response;
        }

        final byte[] responseBytes  = response.body;
        final int originalLength = responseBytes.length;

        final ByteArrayInputStream bytesIn = new ByteArrayInputStream(responseBytes);
        final GZIPInputStream zipIn = new GZIPInputStream(bytesIn);

        final ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len;
        // Reads 1024-byte chunks until read returns -1 at the end of the stream. A corrupt body
        // throws an IOException to the caller.
        while((len = zipIn.read(buffer)) > 0){
            bytesOut.write(buffer, 0, len);
        }

        zipIn.close();
        bytesOut.close();

        return new HttpResponse(response.statusCode, bytesOut.toByteArray(), response.url, response.responseTime, response.headers, response.request);
    }
}
