package com.zalnenor.android.min;

/**
 * Supplies a value on each call.
 */
public interface Supplier2<T> {
    T get();
}
