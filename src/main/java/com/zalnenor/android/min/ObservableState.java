/*
 * Holds a volatile value and notifies listeners only when set() changes it by equals(); listeners
 * run synchronously on the thread that calls set().
 */
package com.zalnenor.android.min;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An observable value; set() hands a changed value to every listener on the caller's thread.
 */
public class ObservableState<T> implements Observable2<T> {

    /**
     * Copy-on-write lets set() iterate while listeners add or remove themselves, and addIfAbsent
     * keeps each callback only once.
     */
    public final CopyOnWriteArrayList<Callback<T>> listeners = new CopyOnWriteArrayList<>();
    public volatile T value;

    public ObservableState(final T initial) {
        this.value = initial;
    }

    public void set(final T newValue) {
        final T old = this.value;
        this.value = newValue;
        // Example: null to null, or a value to an equal one, notifies nobody; null to a value, or
        // a value to an unequal one, notifies each listener.
        if (old == null ? newValue != null : !old.equals(newValue)) {
            for (final Callback<T> listener : listeners) {
                listener.accept(newValue);
            }
        }
    }

    @Override
    public void addListener(final Callback<T> callback) {
        listeners.addIfAbsent(callback);
    }

    @Override
    public void removeListener(final Callback<T> callback) {
        listeners.remove(callback);
    }

    @Override
    public T getCurrent() {
        return value;
    }

    @Override
    public T valueOrDefault(final T fallback) {
        final T current = value;
        return current != null ? current : fallback;
    }
}
