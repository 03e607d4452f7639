package de.cyreno.android.common.helper.live_data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java8.util.function.BiPredicate;

/**
 * LiveData that supports computation of state differences when new values are set.
 * The method {@link #setValue(Object)} will ignore a new value is it is considered the same, as
 * the current state, using the supplied {@link BiPredicate} to compare both values.
 */
public final class StateLiveData<T> extends LiveData<T> {
	public final BiPredicate<T, T> stateEqualityCheck;

	public StateLiveData(@NonNull BiPredicate<T, T> stateEqualityCheck) {
		this.stateEqualityCheck = stateEqualityCheck;
	}
	
	@Override
	public final void postValue(T value) {
		// LiveData delivers posted values through setValue on the main thread, so the equality
		// check applies to them too.
		super.postValue(value);
	}   // postValue()

	@Override
	public final void setValue(T value) {
		T currentValue = getValue();
		// Two nulls count as the same state.
		if (currentValue == null && value == null) { return; }
		// The predicate is only called with two non-null values. Null against non-null always
		// counts as a change.
		if (currentValue != null && value != null && stateEqualityCheck.test(currentValue, value)) { return; }
		super.setValue(value);
	}   // setValue()
}
