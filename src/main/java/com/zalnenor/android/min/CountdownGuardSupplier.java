/*
 * Hands out permits from a shared counter: each get decrements it and returns true while the
 * result is still zero or more, so a start of 1 allows exactly one true.
 */
package com.zalnenor.android.min;

import java.util.concurrent.atomic.AtomicInteger;

public final class CountdownGuardSupplier implements Supplier2 {
    public final AtomicInteger remaining;

    public CountdownGuardSupplier(final AtomicInteger remaining) {
        this.remaining = remaining;
    }

    @Override
    public final Object get() {
        return this.remaining.decrementAndGet() >= 0;
    }

}
