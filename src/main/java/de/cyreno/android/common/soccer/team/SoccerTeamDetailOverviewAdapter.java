package de.cyreno.android.common.soccer.team;

import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;

/**
 * The cards of a team's overview (next games, table excerpt, TV broadcasts, news, ads), ordered by
 * their sort positions.
 */
public final class SoccerTeamDetailOverviewAdapter extends SortedRecyclerViewAdapter<SortedPositionItem> {
	@Override
	public Class<SortedPositionItem> getItemBaseClass() {
		return SortedPositionItem.class;
	}
}
