/*
 * Maps each received value and stores the result weakly in the WeakObservable's holder, so the
 * observable follows a source without keeping the mapped values alive.
 */
package com.zalnenor.android.min;

import java.lang.ref.WeakReference;

public final class WeakValueCallback<T, V> implements Callback<V> {
    public final Mapper<V, T> mapper;
    public final WeakObservable<T> observable;

    public WeakValueCallback(WeakObservable<T> weakObservable, Mapper<V, T> mapper) {
        this.observable = weakObservable;
        this.mapper = mapper;
    }

    @Override
    public final void accept(V v) {
        T apply = this.mapper.apply(v);
        WeakHolder weakHolder = this.observable.holder;
        // A null mapping is stored as a null reference, not as a WeakReference to null.
        weakHolder.setValue(apply == null ? null : new WeakReference<>(apply));
    }
}
