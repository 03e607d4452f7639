/*
 * Static null helpers: an argument check that throws IllegalArgumentException, a map-or-default
 * function and a consumer call that is skipped for null.
 */
package com.zalnenor.android.min;

public final class NullSafe {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T, U> U mapOrDefault(T value, Mapper<T, U> mapper, U defaultValue) {
        // The default is used only when the value is null; a mapper that returns null still yields
        // null.
        return value != null ? mapper.apply(value) : defaultValue;
    }

    /**
     * For a null value the callback is never invoked.
     */
    public static <T> void acceptIfNotNull(Callback<T> callback, T value) {
        if (value == null) {
            return;
        }
        callback.accept(value);
    }
}
