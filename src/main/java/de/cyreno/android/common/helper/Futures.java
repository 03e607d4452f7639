/*
 * Static helpers for java8 CompletableFuture work: running code on the main thread, passing values
 * through a side effect, delaying a supplier whose result is itself a future, running a batch
 * function over many items at once, and cancelling several futures while skipping nulls.
 * parallelBatch gathers results into one shared list, which the combined future hands back once
 * every item's future is done.
 */
package de.cyreno.android.common.helper;

import androidx.annotation.NonNull;

import de.tv.android.util.ThreadingKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Consumer;
import java8.util.function.Function;
import java8.util.function.Supplier;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

import kotlin.Unit;

public final class Futures {
    public static void uiExecutor(final Runnable runnable) {
        // The Kotlin helper takes a function returning Unit, so the Runnable is wrapped and
        // Unit.INSTANCE returned.
        ThreadingKt.runOnMainThread(false, () -> {
            runnable.run();
            return Unit.INSTANCE;
        });
    }

    public static <T> Function<T, T> sideEffect(final Consumer<T> consumer) {
        return value -> {
            consumer.accept(value);
            return value;
        };
    }

    public static CompletableFuture delay(final long delay, final TimeUnit unit,
                                  final Supplier supplier) {
        // The supplier runs only after the delay, on the delayed executor. It must return a
        // CompletableFuture, which thenCompose below flattens.
        final CompletableFuture delayingFuture =
                CompletableFuture.supplyAsync(supplier, CompletableFuture.delayedExecutor(delay, unit));
        final CompletableFuture mapFuture = new CompletableFuture() {
            @Override
            public boolean cancel(final boolean mayInterruptIfRunning) {
                // Cancelled before the delaying future, whose cancel would otherwise complete this
                // one first, with the error.
                final boolean cancelled = super.cancel(mayInterruptIfRunning);
                delayingFuture.cancel(mayInterruptIfRunning);
                return cancelled;
            }
        };
        // Success or failure of the inner future is copied into mapFuture, the only future callers
        // see; its cancel also reaches the delaying future.
        delayingFuture.thenCompose((future) -> (CompletableFuture) future)
                .whenComplete((x, e) -> {
                    if (e != null) mapFuture.completeExceptionally((Throwable) e);
                    else mapFuture.complete(x);
                });

        return mapFuture;
    }

    public static <T, U> CompletableFuture<Collection<U>> parallelBatch(
            @NonNull final Collection<T> data,
            @NonNull final java8.util.function.Function<T, CompletableFuture<U>> batchFunction)
    {
        if (data.isEmpty()) return CompletableFuture.completedFuture(new ArrayList<>());
        return parallelBatch(StreamSupport.stream(data), batchFunction);
    }

    public static <T, U> CompletableFuture<Collection<U>> parallelBatch(
            @NonNull final Stream<T> dataStream,
            @NonNull final java8.util.function.Function<T, CompletableFuture<U>> batchFunction)
    {
        // Synchronized, since the per-item callbacks may run on different threads at once. Results
        // land in completion order, not input order.
        final List<U> collectedResults = Collections.synchronizedList(new ArrayList<>());

        final List<Object> completableFutureList = dataStream
                .map(value -> (Object) batchFunction.apply(value).thenAccept(collectedResults::add))
                .collect(Collectors.toList());

        // An empty stream returns the empty list at once, already completed.
        if (completableFutureList.isEmpty()) {
            return CompletableFuture.completedFuture(collectedResults);
        }

        // If any item's future fails, the combined future fails too and the collected list is not
        // handed back.
        final CompletableFuture<Void> completableFuture = CompletableFuture.allOf(
                completableFutureList.toArray(new CompletableFuture[completableFutureList.size()]));

        return completableFuture.thenApply((future) -> collectedResults);
    }

    public static void cancel(CompletableFuture<?>... completableFutures) {
        RefStreams.of(completableFutures).filter(new NonNullFuturePredicate())
                .forEach((future) -> future.cancel(true));
    }
}
