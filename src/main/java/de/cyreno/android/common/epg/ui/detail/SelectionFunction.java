/*
 * Three small mappings picked by the selector: filtering a list into a new list, reading the
 * bottom button of a competition detail activity, or taking the key of a map entry.
 */
package de.cyreno.android.common.epg.ui.detail;

import androidx.fragment.app.FragmentActivity;

import com.google.android.datatransport.runtime.TransportImpl$$ExternalSyntheticLambda0;

import de.cyreno.android.common.soccer.competitions.CompetitionDetailActivity;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayFragment;

import java.util.List;
import java.util.Map;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class SelectionFunction implements Function {

	public final int classId;

	public SelectionFunction (final int classId) {
		this.classId = classId;
	}

	@Override
	public final Object apply (final Object o) {
		switch (classId) {
			// Collects the filtered items into a new list, and the input list is left as it was.
			case 0 : return (List) StreamSupport.stream((List) o)
					.filter(new TransportImpl$$ExternalSyntheticLambda0(2))
					.collect(Collectors.toList());
			case 1 : {
				// Casting to CompetitionDetailActivity throws ClassCastException for any other
				// FragmentActivity.
				final FragmentActivity activity = (FragmentActivity) o;
				// Forces class initialization of CompetitionGamedayFragment
				final int unused = CompetitionGamedayFragment.$r8$clinit;
				return ((CompetitionDetailActivity) activity).btnBottom;
			}
			// Any selector other than 0 or 1 ends here and expects a Map.Entry whose key is a
			// String.
			default : return (String) ((Map.Entry) o).getKey();
		}
	}
}
