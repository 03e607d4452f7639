package com.zalnenor.android.min;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An observable weak reference: setValue stores a new reference (or null) and hands it to every
 * listener on the caller's thread.
 */
public final class WeakHolder {

    public final AtomicReference<WeakReference> value;
    public final CopyOnWriteArrayList<Callback> listeners = new CopyOnWriteArrayList<>();

    public WeakHolder(final WeakReference initial) {
        this.value = new AtomicReference<>(initial);
    }

    public void setValue(final WeakReference newValue) {
        this.value.set(newValue);
        for (final Callback listener : listeners) {
            listener.accept(newValue);
        }
    }

    public void addListener(final Callback callback) {
        listeners.addIfAbsent(callback);
    }

    public void removeListener(final Callback callback) {
        listeners.remove(callback);
    }
}
