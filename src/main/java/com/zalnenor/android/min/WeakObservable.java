/*
 * Implements an observable whose value is held only through a WeakReference inside a WeakHolder,
 * so publishing a value does not keep it alive. Each listener is wrapped before it is registered
 * with the holder. A map from each original callback to its wrapper lets removeListener find the
 * exact wrapper that was registered.
 */
package com.zalnenor.android.min;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WeakObservable<T> implements Observable2<T> {
    public final WeakHolder holder;
    public final HashMap listeners;

    public WeakObservable(T obj) {
        this.holder = new WeakHolder(new WeakReference<>(obj));
        this.listeners = new HashMap<>();
    }

    @Override // com.zalnenor.android.min.Observable2
    public void addListener(final Callback<T> callback) {
        // The wrapper passes each published value through NonNulls.nonNull before handing it to
        // the caller's callback.
        Callback callback2 = obj -> callback.accept((T) NonNulls.nonNull(obj));
        // Adding the same callback twice replaces its map entry, so only the newer wrapper can be
        // removed later.
        this.listeners.put(callback, callback2);
        this.holder.addListener(callback2);
    }

    @Override // com.zalnenor.android.min.Observable2
    public void removeListener(Callback<T> callback) {
        Callback callback2 = (Callback) this.listeners.remove(callback);
        if (callback2 != null) {
            this.holder.removeListener(callback2);
        }
    }

    @Override // com.zalnenor.android.min.Observable2
    public T getCurrent() {
        // The referent is read on every call, so the result changes once the garbage collector has
        // cleared it.
        return (T) NonNulls.nonNull(this.holder.value.get());
    }

    @Override // com.zalnenor.android.min.Observable2
    public Object valueOrDefault(Object obj) {
        T current = getCurrent();
        return current != null ? current : obj;
    }
}
