package de.cyreno.android.common.helper.live_data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java8.util.function.BiFunction;

/**
 * A {@link CombiningLiveData} that also combines while a source holds null, e.g. to a hash of
 * both values.
 */
public class CombiningHashLiveData<A, B, T> extends CombiningLiveData<A, B, T>
{
	public CombiningHashLiveData(@NonNull final LiveData<A> a, @NonNull final LiveData<B> b, @NonNull final BiFunction<A, B, T> reducer)
	{
		super(a, b, reducer);
	}

	@Override
	public boolean skipSetValue(final A a, final B b)
	{
		return false;
	}
}
