/*
 * Applies one of two operations picked by the constructor's selector, and each works against the
 * object held in target. Selector 0 treats target as a DataContentAdapter and turns a collection
 * into a filtered stream that is mapped twice. Any other selector treats target as a
 * CompetitionSelectionAdapter: it computes a selection flag for the tapped competition, applies
 * that flag across the adapter's competitions, then refreshes the adapter.
 */
package de.cyreno.android.common.epg.ui.detail;

import de.cyreno.android.api.models.BroadcastTipps$$ExternalSyntheticLambda0;
import de.cyreno.android.api.models.BroadcastTipps$$ExternalSyntheticLambda1;
import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.epg.data.CurrentChannelBroadcast$$ExternalSyntheticLambda1;
import de.cyreno.android.common.iap.v3.IapStoreDataManager$$ExternalSyntheticLambda1;
import de.cyreno.android.common.soccer.competitions.CompetitionSelectionAdapter;
import de.cyreno.android.common.soccer.competitions.CompetitionSelectionAdapter$$ExternalSyntheticLambda2;
import de.cyreno.android.common.soccer.competitions.CompetitionSelectionAdapter$$ExternalSyntheticLambda3;
import de.cyreno.android.common.soccer.competitions.CompetitionSelectionAdapter$$ExternalSyntheticLambda4;

import java.util.Collection;

import java8.util.function.Function;
import java8.util.stream.StreamSupport;

public final class CompetitionOrBroadcastFunction implements Function {

	public final int classId;

	/**
	 * Cast inside apply, and its expected type depends on classId, so the selector and target must
	 * be passed as a matching pair or apply throws ClassCastException.
	 */
	public final Object target;

	public CompetitionOrBroadcastFunction (final int classId, final Object target) {
		this.classId = classId;
		this.target = target;
	}
	
	@Override
	public final Object apply (final Object o) {
		switch (classId) {
			case 0 : {
				final DataContentAdapter adapter = (DataContentAdapter) target;
				final Collection collection = (Collection) o;
				// Returns the lazy stream itself, not a collected result, so the filter and maps
				// run only when a caller consumes it.
				return StreamSupport.stream(collection)
						.filter(new IapStoreDataManager$$ExternalSyntheticLambda1(adapter))
						.map(new BroadcastTipps$$ExternalSyntheticLambda0(1))
						.map(new BroadcastTipps$$ExternalSyntheticLambda1(1));
			}
			default : {
				final CompetitionSelectionAdapter adapter = (CompetitionSelectionAdapter) target;
				final SoccerCompetition competition = (SoccerCompetition) o;
				// select is true only when the competition's id is marked selected (the default
				// for an absent id is false) and the reduction over matching competitions gives
				// FALSE; an unselected id, or no matching entries (orElse TRUE), gives false.
				final boolean select = (!adapter.selection.get(competition.getId(), false)
						|| ((Boolean) StreamSupport.stream(adapter.competitions)
						.filter(new CompetitionSelectionAdapter$$ExternalSyntheticLambda2(competition))
						.map(new CurrentChannelBroadcast$$ExternalSyntheticLambda1(3, adapter))
						.reduce(new CompetitionSelectionAdapter$$ExternalSyntheticLambda3()).orElse(Boolean.TRUE))
						.booleanValue()) ? false : true;
				// The flag is applied to every competition before notifyDataSetChanged, so the
				// list redraws once, with the final state.
				StreamSupport.stream(adapter.competitions)
						.forEach(new CompetitionSelectionAdapter$$ExternalSyntheticLambda4(adapter, select, competition));
				adapter.notifyDataSetChanged();
				return Boolean.TRUE;
			}
		}
	}
}
