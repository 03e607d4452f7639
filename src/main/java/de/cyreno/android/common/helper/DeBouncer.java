package de.cyreno.android.common.helper;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Consumer;

/**
 * Collects the data of calls to trigger and hands it on in one callback once no call has come for
 * the delay.
 */
public class DeBouncer<T>
{
	public final long delay;
	@NonNull
	public final TimeUnit unit;
	@NonNull
	public final Consumer<Collection<T>> callback;
	public final HashSet<T> collectedData = new HashSet<>();
	public CompletableFuture<?> timerFuture;

	public DeBouncer(final long delay, @NonNull final TimeUnit unit, @NonNull final Consumer<Collection<T>> callback)
	{
		this.delay = delay;
		this.unit = unit;
		this.callback = callback;
	}

	public synchronized void trigger(final T data)
	{
		synchronized (collectedData) {
			collectedData.add(data);
		}
		// the timer itself is cancelled, so that a replaced timer takes no data
		Futures.cancel(timerFuture);
		final CompletableFuture<Collection<T>> timer = CompletableFuture.supplyAsync(this::takeCollectedData, CompletableFuture.delayedExecutor(delay, unit));
		timer.thenAccept(callback);
		timerFuture = timer;
	}

	/**
	 * Empties the collected data and returns what it held.
	 */
	public Collection<T> takeCollectedData()
	{
		synchronized (collectedData) {
			final HashSet<T> collected = new HashSet<>(collectedData);
			collectedData.clear();
			return collected;
		}
	}
}
