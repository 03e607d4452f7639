/*
 * Derives one value from two LiveData sources: when either source changes, the current values of
 * both are read and reduced, and the result is published if it differs.
 */
package de.cyreno.android.common.helper.live_data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java8.util.Objects;
import java8.util.function.BiFunction;

/**
 * LiveData, that combines two sources of LiveData to one. Then reduces it, with the provided reducer
 * bi-function.
 */
public class CombiningLiveData<A, B, T> extends MediatorLiveData<T> {
	public static final int $r8$clinit;

	@NonNull
	public final BiFunction<A, B, T> reducer;

	static {
		$r8$clinit = 0;
	}

	public CombiningLiveData(
		@NonNull LiveData<A> a,
		@NonNull LiveData<B> b,
		@NonNull BiFunction<A, B, T> reducer
	) {
		this.reducer = reducer;
		addSource(a, aVal -> setValue(a, b));
		addSource(b, bVal -> setValue(a, b));
	}

	private void setValue(final LiveData<A> a, final LiveData<B> b) {
		final A aValue = a.getValue();
		final B bValue = b.getValue();
		// By default nothing is published until both sources hold a non-null value; subclasses may
		// override this check.
		if (skipSetValue(aValue, bValue)) {
			return;
		}
		final T reduced = reducer.apply(aValue, bValue);
		// An equal result is dropped, so observers are not notified again.
		if (!Objects.equals(getValue(), reduced)) {
			setValue(reduced);
		}
	}   // setValue()

	public boolean skipSetValue(final A a, final B b) {
		return a == null || b == null;
	}
}
