package com.zalnenor.android.min;

/**
 * A value that can be watched: listeners get each new value.
 */
public interface Observable2<T> {

    void addListener(Callback<T> callback);

    void removeListener(Callback<T> callback);

    /** The current value, possibly null. */
    T getCurrent();

    /** The current value, or the fallback while it is null. */
    T valueOrDefault(T fallback);
}
