package com.zalnenor.android.min;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    /**
     * @return true if one of the values equals value.
     */
    public static <T> boolean contains(final T value, final T[] values) {
        for (final T candidate : values) {
            if (candidate == null ? value == null : candidate.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
