package de.cyreno.android.common.helper;

import androidx.annotation.NonNull;

import java8.util.Objects;
import java8.util.function.Consumer;

/**
 * Hands a value on to its consumer only when it differs from the last value handed on, so a value
 * given again in a row is dropped.
 */
public final class LimitedConsumer<T> implements Consumer<T> {
	@NonNull
	public final Consumer<T> consumer;
	private T last;
	private boolean accepted;

	public LimitedConsumer(@NonNull final Consumer<T> consumer) {
		this.consumer = consumer;
	}

	@Override
	public synchronized void accept(final T value) {
		if (accepted && Objects.equals(last, value)) {
			return;
		}
		accepted = true;
		last = value;
		consumer.accept(value);
	}
}
