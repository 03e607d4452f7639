/*
 * Function that wraps a collection in an already completed CompletableFuture, so a ready
 * collection can be returned where a future is expected.
 */
package de.cyreno.android.common.data.segmented;

import java.util.Collection;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Function;

public final class MemorySegmentedDataStoreCompletedFutureFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return CompletableFuture.completedFuture((Collection) obj);
    }
}
