package com.zalnenor.android.min;

/**
 * A named value of an ad request, such as a URL macro and its replacement.
 */
public interface NamedValue {
    String getName();

    String getValue();
}
