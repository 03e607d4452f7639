package com.zalnenor.android.min;

/**
 * Maps two values to one.
 */
public interface BiMapper<A, B, R> {
    R apply(A first, B second);
}
