package de.cyreno.android.common.helper;

import androidx.annotation.Nullable;

public final class Exceptions
{
	/**
	 * The throwable itself or the first of its causes that is an instance of the given class, or null.
	 */
	@Nullable
	public static <T extends Throwable> T getFirstCause(final Class<T> clazz, @Nullable final Throwable throwable)
	{
		for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
			if (clazz.isInstance(t)) {
				return clazz.cast(t);
			}
		}
		return null;
	}
}
