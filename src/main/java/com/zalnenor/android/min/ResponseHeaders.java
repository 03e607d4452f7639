package com.zalnenor.android.min;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP headers: the values of each header, under its name in lower case (header names are case
 * insensitive).
 */
public final class ResponseHeaders {

    public final AbstractMap<String, List<String>> entries = new TreeMap<>();

    public static String normalizeKey(final String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    public static ResponseHeaders of(final Map<String, List<String>> fields) {
        final ResponseHeaders headers = new ResponseHeaders();
        for (final Map.Entry<String, List<String>> field : fields.entrySet()) {
            // HttpURLConnection lists the status line under a null name.
            if (field.getKey() != null) {
                headers.entries.put(normalizeKey(field.getKey()), new ArrayList<>(field.getValue()));
            }
        }
        return headers;
    }

    /**
     * @return the header's values joined by ", ", or null if it is absent.
     */
    public String get(final String name) {
        final List<String> values = entries.get(normalizeKey(name));
        return values == null || values.isEmpty() ? null : String.join(", ", values);
    }
}
