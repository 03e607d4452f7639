/*
 * Error fallback that casts its input to Throwable and maps it to null, dropping the error.
 */
package de.cyreno.android.common.epg.ui.detail;

import java8.util.function.Function;

public final class NullOnErrorFunction implements Function {
	// region Overrides


	@Override // Function
	public final Object apply (final Object o) {
		final Throwable throwable = (Throwable) o;
		return null;
	}

	// endregion
}
