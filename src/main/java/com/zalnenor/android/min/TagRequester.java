package com.zalnenor.android.min;

import com.zalnenor.android.core.net.RequestExecutor;
import com.zalnenor.proto.Tags;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Requests one tag from the ad server ("1/native/tags/<tag id>"). An answer other than 2xx fails
 * with an HttpException carrying its status, so a 404 reads as "no ad".
 */
public final class TagRequester {
    public final String tagId;
    public final String placement;
    public final RequestExecutor requestExecutor;

    public TagRequester(final String tagId, final String placement, final RequestExecutor requestExecutor) {
        this.tagId = tagId;
        this.placement = placement;
        this.requestExecutor = requestExecutor;
    }

    public Tags.GetNativeTagResponse get() throws HttpException, UnsupportedEncodingException,
            com.google.protobuf.InvalidProtocolBufferException {
        final HttpResponse response = requestExecutor.execute(HttpRequest.get(
                ApiEndpoints.buildApiUri("1/native/tags/" + URLEncoder.encode(tagId, "UTF-8")), new ResponseHeaders()));
        if (response.statusCode < 200 || response.statusCode >= 300) {
            throw new HttpException(response.statusCode, "HTTP " + response.statusCode + " for tag " + tagId, null);
        }
        return Tags.GetNativeTagResponse.parseFrom(response.body);
    }
}
