/*
 * Builds a league table as a sorted RecyclerView list with one header row followed by one row per
 * team. Each item supplies its view type, a factory for its view holder, an id, a content
 * comparison and an ordering: the header sorts before anything, and team rows sort by table
 * position. Team rows read relegationHelper while binding to set their promotion and relegation
 * markers, so the field has to be assigned before any team row is bound. Tapping a team row opens
 * that team's detail screen.
 */
package de.cyreno.android.common.soccer.competitions;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerTeam;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.SoccerCompetitionTableHeaderBinding;
import de.cyreno.android.common.databinding.SoccerCompetitionTableItemBinding;
import de.cyreno.android.common.soccer.util.TeamRelegationHelper;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.android.common.soccer.team.SoccerTeamDetailActivity;
import de.cyreno.em2016.R;

import java8.lang.Integers;
import java8.util.Objects;

public final class CompetitionTableAdapter extends SortedRecyclerViewAdapter<SortedItem> {
    /**
     * Not set by the constructor; TeamItemViewHolder dereferences it in applyBinding, so a null
     * value there throws.
     */
    public TeamRelegationHelper relegationHelper;

    public CompetitionTableAdapter() {
    }

    @Override
    public final Class<SortedItem> getItemBaseClass() {
        // Reports SortedItem as the common type of all rows, which both HeaderItem and TeamItem
        // implement.
        return SortedItem.class;
    }

    /**
     * The header only switches the indicator columns on; it takes no data from its item.
     */
    public final class HeaderViewHolder extends BindingBaseViewHolder {
        public HeaderViewHolder(final ViewGroup parent) {
            super(parent, R.layout.soccer_competition_table_header);
        }

        @Override
        public final void applyBinding(final ViewDataBinding viewDataBinding, final RecyclerViewItem recyclerViewItem) {
            final SoccerCompetitionTableHeaderBinding binding = (SoccerCompetitionTableHeaderBinding) viewDataBinding;

            binding.setShowIndicators(true);
        }
    }

    public final class HeaderViewHolderFactory implements ViewHolderFactory {
        @Override
        public final BaseViewHolder createViewHolder(final ViewGroup parent) {
            return new HeaderViewHolder(parent);
        }
    }

    public final class HeaderItem implements SortedItem<ViewHolderFactory> {
        @Override
        public final int getViewType() {
            return R.id.view_type_soccer_table_header;
        }

        @Override
        public final long getItemId() {
            // No need to compare items, because there will always be only one
            return 0;
        }

        @Override
        public final boolean compareContents(@NonNull final SortedItem item) {
            // No need to compare contents, because there will always be only one
            return true;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            // A new factory is made on each call; it holds no state, so instances are
            // interchangeable.
            return new HeaderViewHolderFactory();
        }

        @Override
        public final int compareTo(@NonNull final SortedItem sortedItem) {
            // Headers should be before all other elements
            return -1;
        }
    }

    /**
     * Declared as an inner class so applyBinding can read the enclosing adapter's
     * relegationHelper.
     */
    public final class TeamItemViewHolder extends BindingBaseViewHolder {
        public TeamItemViewHolder(final ViewGroup parent) {
            super(parent, R.layout.soccer_competition_table_item);
        }

        @Override
        public final void applyBinding(final ViewDataBinding binding, final RecyclerViewItem recyclerViewItem) {
            final SoccerCompetitionTableItemBinding itemBinding = (SoccerCompetitionTableItemBinding) binding;

            // The cast holds because TeamItem is the only item whose factory creates this holder.
            final SoccerCompetitionTeam team = ((TeamItem) recyclerViewItem).team;
            itemBinding.setTeam(team);
            itemBinding.setIsTopTeam(relegationHelper.isTopTeam(team));
            itemBinding.setIsTopRelegationTeam(relegationHelper.isTopRelegationTeam(team));
            itemBinding.setIsBottomTeam(relegationHelper.isBottomTeam(team));
            itemBinding.setIsBottomRelegationTeam(relegationHelper.isBottomRelegationTeam(team));
            itemBinding.setShowIndicators(true);

            // A tapped row opens the team's detail.
            itemBinding.getRoot().setOnClickListener(v -> NavigationKt.navigate(v.getContext(), new IntentNavigationTarget(new Intent(v.getContext(), SoccerTeamDetailActivity.class)
                    .putExtra("team", new SoccerTeam(team)).putExtra("startOnNewsTab", false))));
        }
    }

    public final class TeamItemViewHolderFactory implements ViewHolderFactory {
        @Override
        public final BaseViewHolder createViewHolder(final ViewGroup parent) {
            return new TeamItemViewHolder(parent);
        }
    }

    public final class TeamItem implements SortedItem<ViewHolderFactory> {
        public final SoccerCompetitionTeam team;

        public TeamItem(final SoccerCompetitionTeam team) {
            this.team = team;
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_soccer_table_item;
        }

        @Override
        public final long getItemId() {
            // The row id comes from the hash of the team's id, so it stays the same across updates
            // of the same team.
            return this.team.getId().hashCode();
        }

        @Override
        public final boolean compareContents(@NonNull final SortedItem item) {
            // Only points, games played and goals against and for are compared, so other changes
            // to a team count as unchanged content, and a non-team item never matches.
            if(item instanceof TeamItem) {
                final TeamItem otherTeamItem = (TeamItem) item;

                // Compare by the following values...
                return Objects.equals(this.team.getPoints(), otherTeamItem.team.getPoints())
                        && Objects.equals(this.team.getGamesPlayed(), otherTeamItem.team.getGamesPlayed())
                        && Objects.equals(this.team.getGoalsGot(), otherTeamItem.team.getGoalsGot())
                        && Objects.equals(this.team.getGoalsShot(), otherTeamItem.team.getGoalsShot());
            }
            return false;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return new TeamItemViewHolderFactory();
        }

        @Override
        public final int compareTo(@NonNull final SortedItem sortedItem) {
            if(sortedItem instanceof TeamItem) {
                final TeamItem other = (TeamItem) sortedItem;
                // Example: position 3 against position 5 gives a negative result, so the
                // third-placed team comes first.
                return Integers.compare(this.team.getPosition(), other.team.getPosition());
            } else {
                // Any non-team item, here only the header, sorts ahead of a team row, in line with
                // the header's own -1.
                return 1;
            }
        }
    }
}
