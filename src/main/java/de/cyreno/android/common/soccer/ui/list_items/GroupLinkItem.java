/*
 * A list entry linking to one competition group's table, carrying the competition, its teams, the
 * group name, a click callback and a relegation helper for the binder to show.
 */
package de.cyreno.android.common.soccer.ui.list_items;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.common.databinding.SoccerTableLinkBinding;
import de.cyreno.android.common.soccer.util.TeamRelegationHelper;
import de.cyreno.android.common.ui.pagination.AdapterDataTrigger$$ExternalSyntheticLambda0;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.Collection;
import java.util.Set;

import java8.util.function.Consumer;

public final class GroupLinkItem extends SortedPositionItem {
	@NonNull
	public final SoccerCompetition competition;
	@NonNull
	public final Collection<SoccerCompetitionTeam> teams;
	@NonNull
	public final String groupName;
	@NonNull
	public final Consumer<SoccerCompetition> onClickListener;
	public final TeamRelegationHelper relegationHelper;

	public GroupLinkItem(final int position, @NonNull final SoccerCompetition competition, @NonNull final Set<SoccerCompetitionTeam> teams, @NonNull final String groupName, @NonNull final AdapterDataTrigger$$ExternalSyntheticLambda0 onClickListener, final TeamRelegationHelper relegationHelper) {
		super(position);
		this.competition = competition;
		// The set is kept as passed, without copying, and is the collection the binder hands to
		// the view.
		this.teams = teams;
		this.groupName = groupName;
		// Kept as the Consumer that the binder calls with this item's competition on click.
		this.onClickListener = onClickListener;
		this.relegationHelper = relegationHelper;
	}

	@Override
	public ViewHolderFactory getViewHolderFactory() {
		// A fresh factory per call; it holds no per-item state, since binding receives the item
		// itself.
		return new ViewFactory();
	}

	@Override
	public int getViewType() {
		// its own type: a table link's holder binds only table links
		return R.id.view_type_soccer_group_link_item;
	}

	@Override
	public boolean compareContents(@NonNull final SortedItem other) {
		return false;
	}

	/**
	 * Inflates the table link layout and binds through
	 * GroupLinkItem$ViewFactory$$ExternalSyntheticLambda0.
	 */
	public static final class ViewFactory extends BindingViewHolderFactory<SoccerTableLinkBinding, GroupLinkItem> {
		public ViewFactory() {
			super(R.layout.soccer_table_link, GroupLinkItem.class, new GroupLinkItem$ViewFactory$$ExternalSyntheticLambda0());
		}
	}
}
