/*
 * Runs as one of two functions, picked by the constructor used. Batch mode applies a batch
 * function to a value and appends the future's result to a shared list. Stream mode takes a pair
 * of games and tv data and stores both in a GameStreamDelegate. Only the fields of the chosen mode
 * are set; the rest stay null.
 */
package de.cyreno.android.common.helper;

import de.cyreno.android.common.soccer.data.GameStreamDelegate;
import de.cyreno.android.common.soccer.data.SoccerTvData;

import java.util.Collection;
import java.util.List;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Function;

import kotlin.Pair;

import org.joda.time.DateTime;

// Either runs one batch step and collects its result, or stores loaded games and tv data in a stream delegate.
public final class BatchOrStreamFunction implements Function<Object, Object> {
    private final Function batchFunction;
    private final List collectedResults;
    private final GameStreamDelegate delegate;
    private final DateTime time;

    public BatchOrStreamFunction(final Function batchFunction, final List collectedResults) {
        this.batchFunction = batchFunction;
        this.collectedResults = collectedResults;
        this.delegate = null;
        this.time = null;
    }

    public BatchOrStreamFunction(final GameStreamDelegate delegate, final DateTime time) {
        this.batchFunction = null;
        this.collectedResults = null;
        this.delegate = delegate;
        this.time = time;
    }

    @Override
    public Object apply(final Object value) {
        // A null delegate marks batch mode. The returned future completes once the result has been
        // added, like the per-item step in Futures.parallelBatch.
        if (delegate == null) {
            final CompletableFuture future = (CompletableFuture) batchFunction.apply(value);
            return future.thenAccept(collectedResults::add);
        }

        final Pair pair = (Pair) value;
        delegate.gameStreamData.addGames((Collection) pair.getFirst(), time);
        delegate.tvData.add((SoccerTvData) pair.getSecond());
        // The first element of the pair must be a List here, or the cast fails.
        return (List) pair.getFirst();
    }
}
