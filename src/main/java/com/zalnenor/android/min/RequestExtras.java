package com.zalnenor.android.min;

import java.util.Map;

/**
 * Extra values that the tag request sends to the ad server as query parameters.
 */
public final class RequestExtras {

    public final Map<String, String> values;

    public RequestExtras(final Map<String, String> values) {
        this.values = values;
    }
}
