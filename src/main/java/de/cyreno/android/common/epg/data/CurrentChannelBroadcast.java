package de.cyreno.android.common.epg.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.helper.Futures;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import java8.util.Optional;
import java8.util.stream.StreamSupport;
import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

/**
 * LiveData with the broadcast airing now on one channel; while observed it reloads itself whenever
 * that broadcast ends.
 */
public final class CurrentChannelBroadcast extends LiveData<Broadcast> {
    @NonNull public final Channel channel;
    @NonNull public final BiFunction<Channel, Interval, CompletableFuture<? extends Collection<Broadcast>>> broadcastLoader;

    public CompletableFuture<?> timeout;

    public CurrentChannelBroadcast(@NonNull final Channel channel, @NonNull final BiFunction<Channel, Interval, CompletableFuture<? extends Collection<Broadcast>>> broadcastLoader) {
        this.channel = channel;
        this.broadcastLoader = broadcastLoader;
    }

    @Override
    public final void onActive() {
        final Broadcast currentValue = getValue();
        // Reload at once when nothing is held yet or the held broadcast has already ended;
        // otherwise only schedule the next reload.
        if (currentValue == null || currentValue.getEndtime().isBeforeNow()) {
            updateData();
        } else {
            this.setUpdateTimeout();
        }
    }

    @Override
    public final void onInactive() {
        // No reload runs while no observer is active; onActive schedules it again.
        Futures.cancel(this.timeout);
    }

    @Override
    public final void postValue(final Broadcast value) {
        super.postValue(value);
        // While observed, every posted value, null included, arms a new timer, so each result
        // chains the next reload.
        this.setUpdateTimeout();
    }

    // Reload once the current broadcast has ended, but not sooner than one second from now; none
    // without an active observer (onActive arms it again).
    public final void setUpdateTimeout() {
        if (!hasActiveObservers()) {
            return;
        }
        // Ending in 5 minutes gives 300000 ms; an ended broadcast gives a negative duration and a
        // null value gives nothing, and both become 1000 ms.
        final long updateIn = Math.max(Optional.ofNullable(this.getValue())
            .map(broadcast -> new Duration(new DateTime(), broadcast.getEndtime()).getMillis())
            .orElse(1000L), 1000L);
        this.timeout = Futures.delay(updateIn, TimeUnit.MILLISECONDS, this::updateData);
    }

    public final CompletableFuture<?> updateData() {
        final DateTime now = new DateTime();
        // One-hour window from now; the filter then keeps only the broadcast covering now.
        final Interval interval = new Interval(now, now.plusHours(1));

        return this.broadcastLoader.apply(this.channel, interval)
            .thenApply(broadcasts -> StreamSupport.stream((Collection<Broadcast>) broadcasts)
                .filter(b -> !b.getStarttime().isAfter(now) && b.getEndtime().isAfter(now))
                .findFirst()
                .orElse(null))
            .thenAccept(this::postValue)
            .exceptionally(error -> {
                // A failed load keeps the held value and arms the next reload, as a result would.
                setUpdateTimeout();
                return null;
            });
    }
}
