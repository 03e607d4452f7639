/*
 * Builds the tag path from the encoded tag id and extras, sends it through the request executor
 * with the supplied headers, and parses a 2xx body as a GetNativeTagResponse. Each successful
 * parse overwrites the cache entry for the tag id, and that entry is what the fallback returns
 * when the executor throws.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.RequestOptions;
import com.zalnenor.android.core.net.RequestExecutor;
import com.zalnenor.proto.Tags;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Requests one tag from the ad server ("1/native/tags/<tag id>", the extras as query parameters,
 * the headers of the tag id). An answer other than 2xx fails with an HttpException carrying its
 * status, so a 404 reads as "no ad". A request that may fall back answers with the tag's cached
 * response when the ad server can't be reached.
 */
public final class TagRequester {
    public final String tagId;
    public final String placement;
    public final RequestExecutor requestExecutor;
    public final boolean fallbackAllowed;
    public final AppInfoProvider config;
    public final RequestExtras extras;
    public final ResponseCache cache;
    public final Supplier2<Map<String, String>> headers;
    public final Supplier2<RequestOptions> requestOptions;
    public final Callback<ProgressEvent> eventSink;
    public final AdSlot slot;
    public final TagOptions options;

    public TagRequester(final String tagId, final String placement, final RequestExecutor requestExecutor,
                        final boolean fallbackAllowed, final AppInfoProvider config, final RequestExtras extras,
                        final ResponseCache cache, final Supplier2<Map<String, String>> headers,
                        final Supplier2<RequestOptions> requestOptions, final Callback<ProgressEvent> eventSink,
                        final AdSlot slot, final TagOptions options) {
        this.tagId = tagId;
        this.placement = placement;
        this.requestExecutor = requestExecutor;
        this.fallbackAllowed = fallbackAllowed;
        this.config = config;
        this.extras = extras;
        this.cache = cache;
        this.headers = headers;
        this.requestOptions = requestOptions;
        this.eventSink = eventSink;
        this.slot = slot;
        this.options = options;
    }

    public Tags.GetNativeTagResponse get() throws Exception {
        // URLEncoder does form encoding, so a space in the tag id becomes + and a slash becomes
        // %2F, and the id stays one path segment.
        final StringBuilder path = new StringBuilder("1/native/tags/").append(URLEncoder.encode(tagId, "UTF-8"));
        final Map<String, String> query = extras == null ? Collections.emptyMap() : extras.values;
        // The first pair is joined with ? and each later one with &, and null extras give no
        // query. Example: extras a=1 and b=x y give 1/native/tags/t?a=1&b=x+y, in the map's
        // iteration order.
        char separator = '?';
        for (final Map.Entry<String, String> value : query.entrySet()) {
            path.append(separator).append(URLEncoder.encode(value.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value.getValue(), "UTF-8"));
            separator = '&';
        }
        final HttpResponse response;
        try {
            // headers.get() is called on every request, so the headers are whatever the supplier
            // gives at that moment.
            response = requestExecutor.execute(HttpRequest.forUri(ApiEndpoints.buildApiUri(path.toString()), headers.get()));
        } catch (final HttpException unreachable) {
            // Only an HttpException from the executor reaches this branch. The cached response is
            // returned only if fallback is allowed and an entry exists; otherwise the original
            // exception is thrown again.
            final Tags.GetNativeTagResponse cached = cache == null ? null : cache.responses.get(tagId);
            if (fallbackAllowed && cached != null) {
                return cached;
            }
            throw unreachable;
        }
        if (response.statusCode < 200 || response.statusCode >= 300) {
            // This throw is outside the try, so a non-2xx answer is never served from the cache: a
            // 404 fails even when a cached response exists.
            throw new HttpException(response.statusCode, "HTTP " + response.statusCode + " for tag " + tagId, null);
        }
        // parseFrom throws on a malformed body, and the cache then keeps its earlier entry.
        final Tags.GetNativeTagResponse tagResponse = Tags.GetNativeTagResponse.parseFrom(response.body);
        if (cache != null) {
            // The cache is written only after a successful parse.
            cache.responses.put(tagId, tagResponse);
        }
        return tagResponse;
    }
}
