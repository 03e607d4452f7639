package com.zalnenor.android.min;

/**
 * Receives a value.
 */
public interface Callback<T> {
    void accept(T value);
}
