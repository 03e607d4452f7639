/*
 * Selector 0 passes a Channel through, selector 1 reads a track item's value as a String, and any
 * other selector parses a string into an optional integer.
 */
package de.cyreno.android.common.epg.ui.detail;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.cast.controller.CastControllerActivity;

import java8.util.Optional;
import java8.util.function.Function;

public final class ValueExtractorFunction implements Function {

	public final int classId;

	public ValueExtractorFunction (final int classId) {
		this.classId = classId;
	}

	@Override
	public final Object apply (final Object o) {
		switch (classId) {
			case 0 : return (Channel) o;
			case 1 : return (String) ((CastControllerActivity.TrackSelectionItem) o).value;
			default : {
				final String value = (String) o;
				Optional optional;
				// "42" gives Optional of 42, while "abc" gives an empty Optional instead of an
				// exception; null also makes parseInt throw NumberFormatException, so it too ends
				// up empty.
				try {
					optional = Optional.of(Integer.parseInt(value));
				} catch (NumberFormatException e) {
					optional = Optional.empty();
				}
				return optional;
			}
		}
	}
}
