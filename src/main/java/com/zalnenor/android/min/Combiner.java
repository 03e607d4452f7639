package com.zalnenor.android.min;

/**
 * The SDK's predicate: decides whether a value is kept.
 */
public interface Combiner<T> {
    boolean test(T value);
}
