/*
 * Error fallback that casts its input to Throwable, discards it and returns an empty list in its
 * place.
 */
package de.cyreno.android.common.epg.ui.detail;

import java.util.Collections;

import java8.util.function.Function;

public final class EmptyListOnErrorFunction implements Function {
	// region Overrides


	@Override // Function
	public final Object apply (final Object o) {
		final Throwable throwable = (Throwable) o;
		return Collections.emptyList();
	}

	// endregion
}
