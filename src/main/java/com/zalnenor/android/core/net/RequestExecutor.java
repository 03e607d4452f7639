package com.zalnenor.android.core.net;

import com.zalnenor.android.min.HttpException;
import com.zalnenor.android.min.HttpInterceptor;
import com.zalnenor.android.min.HttpRequest;
import com.zalnenor.android.min.HttpResponse;

/**
 * Sends the SDK's requests to the ad server through its interceptor (gzip).
 */
public final class RequestExecutor {
    public final HttpInterceptor interceptor;

    public RequestExecutor(final HttpInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public HttpResponse execute(final HttpRequest request) throws HttpException {
        return request.execute(interceptor);
    }
}
