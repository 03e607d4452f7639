package com.zalnenor.android.min;

/**
 * Receives two values.
 */
public interface BiCallback<A, B> {
    void accept(A first, B second);
}
