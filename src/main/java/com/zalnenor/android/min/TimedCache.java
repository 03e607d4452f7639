package com.zalnenor.android.min;

/**
 * A value from the supplier that is fetched again once it is older than maxAge milliseconds; the
 * reader locks the cache while it checks and refreshes it.
 */
public final class TimedCache<T> {

    public final Supplier2<T> supplier;
    public final long maxAge;
    public long lastUpdate;
    public T value;

    public TimedCache(final Supplier2<T> supplier, final long maxAge) {
        this.supplier = supplier;
        this.maxAge = maxAge;
    }
}
