package de.cyreno.android.common.helper;

import androidx.annotation.NonNull;

import java8.util.function.Supplier;

/**
 * Creates its value on the first get and returns that value from then on.
 */
public class LazyReference<T>
{
	@NonNull
	public final Supplier<T> supplier;
	private T value;
	private boolean created = false;

	public LazyReference(@NonNull final Supplier<T> supplier)
	{
		this.supplier = supplier;
	}

	public synchronized T get()
	{
		if (!created) {
			value = supplier.get();
			created = true;
		}
		return value;
	}

	public synchronized boolean isCreated()
	{
		return created;
	}

	/** The value if it was created, else null (it is not created here). */
	public synchronized T state()
	{
		return value;
	}
}
