/*
 * Caches the supplier's first result, null included, since the flag rather than the value marks
 * completion; get() is synchronized, so concurrent first calls run the supplier once.
 */
package com.zalnenor.android.min;

/**
 * Computes its value once, on the first get().
 */
public class Lazy<T> {

    public final Supplier2<T> supplier;
    public boolean computed;
    public T value;

    public Lazy(final Supplier2<T> supplier) {
        this.supplier = supplier;
    }

    public synchronized T get() {
        if (!computed) {
            value = supplier.get();
            computed = true;
        }
        return value;
    }
}
