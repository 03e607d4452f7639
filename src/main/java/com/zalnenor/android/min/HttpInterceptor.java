package com.zalnenor.android.min;

import java.io.IOException;

/**
 * Changes a request before it is sent and its response once it arrives.
 */
public interface HttpInterceptor {

    HttpRequest addAcceptEncoding(HttpRequest request);

    HttpResponse decompressBody(HttpResponse response) throws IOException;
}
