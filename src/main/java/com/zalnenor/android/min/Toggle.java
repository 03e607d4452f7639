package com.zalnenor.android.min;

/**
 * One of two values, chosen by a flag.
 */
public final class Toggle<T> {

    public final T on;
    public final T off;

    public Toggle(final T on, final T off) {
        this.on = on;
        this.off = off;
    }

    public T get(final boolean flag) {
        return flag ? on : off;
    }
}
