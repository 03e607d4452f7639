package com.zalnenor.android.min;

/**
 * A function from one value to another.
 */
public interface Mapper<T, R> {
    R apply(T value);
}
