package de.cyreno.android.common.data;

import androidx.lifecycle.LiveData;

import java8.util.concurrent.CompletableFuture;

/**
 * LiveData holding the result of one future; it stays empty when the future fails.
 */
public class CompletableFutureLiveData<T> extends LiveData<T> {
    public final CompletableFuture<T> future;

    public CompletableFutureLiveData(CompletableFuture<T> future) {
        this.future = future;
        future.thenAccept(new CompletableFutureLiveDataConsumer(0, this));
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
