/*
 * Builds ad-server URIs from the mutable baseUrl and validates integer arguments; the two static
 * helpers share no state beyond that field.
 */
package com.zalnenor.android.min;

import java.net.URI;
import java.net.URISyntaxException;

public final class ApiEndpoints {

    /**
     * The ad server's base URL ("scheme://host[:port]"), set by FeedAd.init from the resource
     * feedad_api_base_url.
     */
    public static volatile String baseUrl = "https://api.zalnenor.com";

    /**
     * A path without a leading slash gets one, so "ads" and "/ads" yield the same URI; a malformed
     * result returns null instead of throwing.
     */
    public static URI buildApiUri(String path) {
        try {
            return new URI(String.format("%s%s%s", baseUrl, path.startsWith("/") ? "" : "/", path));
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static void checkNonnegative(int value, String name) {
        if (value < 0)
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
    }
}
