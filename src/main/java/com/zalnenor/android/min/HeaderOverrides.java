package com.zalnenor.android.min;

import java.util.Map;

/**
 * Request headers to send: the defaults for every key, and extra ones per key (either may be
 * null).
 */
public final class HeaderOverrides {

    public final Supplier2<Map<String, String>> defaults;
    public final Map<String, Map<String, String>> perKey;

    public HeaderOverrides(final Supplier2<Map<String, String>> defaults, final Map<String, Map<String, String>> perKey) {
        this.defaults = defaults;
        this.perKey = perKey;
    }
}
