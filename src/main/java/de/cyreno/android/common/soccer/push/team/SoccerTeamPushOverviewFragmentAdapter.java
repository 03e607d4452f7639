/*
 * Feeds a sorted RecyclerView with competition header rows and team rows. Rows are ordered by
 * competition position, with each header placed directly ahead of its teams, and the teams are
 * sorted by name and then by id. checkedState keeps one observable per id and shares it with the
 * rows, so several rows can show the same state. A click never changes the state itself; it passes
 * the row and the requested value to onCheckedChangeListener.
 */
package de.cyreno.android.common.soccer.push.team;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.common.databinding.CompetitionHeaderIconBinding;
import de.cyreno.android.common.databinding.SoccerTeamPushItemBinding;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import java8.lang.Integers;
import java8.util.Comparators;
import java8.util.function.BiConsumer;
import java8.util.stream.StreamSupport;

public final class SoccerTeamPushOverviewFragmentAdapter extends SortedRecyclerViewAdapter<SoccerTeamPushOverviewFragmentAdapter.BaseItem> {

    /**
     * Ties on team name are broken by team id, so two distinct teams with the same name still get
     * a fixed order.
     */
    public static final Comparator<TeamItem> teamItemComparator = Comparators.<TeamItem>thenComparing(Comparators.<TeamItem, String>comparing(item -> item.team.getTeamName(), String::compareTo), Comparators.<TeamItem, String>comparing(item -> item.team.getId(), String::compareTo));

    public SoccerTeamPushOverviewFragmentAdapter() {
        super();
    }

    /**
     * Values are shared by reference with TeamItem rows and their bindings, so states should be
     * changed in place with set() rather than replaced with new objects.
     */
    @NonNull
    public HashMap<String, ObservableBoolean> checkedState = new HashMap<>();
    /**
     * Must be set before any row is clicked. It receives the team or competition row and the
     * requested new state; the click itself never changes isSelected.
     */
    public BiConsumer<BaseItem, Boolean> onCheckedChangeListener;


    @Override
    public final Class<BaseItem> getItemBaseClass() {
        return BaseItem.class;
    }

    // region ViewHolderItem

    public abstract class BaseItem<F extends ViewHolderFactory> implements SortedItem<F> {

        public final SoccerCompetition competition;

        public BaseItem(SoccerCompetition competition) {
            this.competition = competition;
        }

        @Override
        public long getItemId() {
            return this.competition.getId();
        }

        @Override
        public int compareTo(@NonNull SortedItem item) {
            // Only the competition position is compared here; the subclasses break ties within one
            // competition.
            return Integers.compare(this.competition.getPosition(), ((BaseItem) item).competition.getPosition());
        }

    }

    public final class CompetitionItem extends BaseItem {

        protected CompetitionItem(SoccerCompetition competition) {
            super(competition);
        }

        @Override
        public final boolean compareContents(@NonNull SortedItem item) {
            // A header is always reported as unchanged, so a content check alone never rebinds it.
            return true;
        }

        @Override
        public final int compareTo(@NonNull SortedItem item) {
            int compare = super.compareTo(item);
            if (compare != 0) {
                return compare;
            }
            return -1; // CompetitionItem always before TeamItem
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_soccer_competition_header;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            // For example, with three teams of which two are selected, allMatch is false and the
            // listener receives true; with all three selected, it receives false.
            return new BindingViewHolderFactory<>(R.layout.competition_header_icon, CompetitionItem.class, (CompetitionHeaderIconBinding binding, CompetitionItem item) -> {
                binding.setCompetition(item.competition);
                // Follows all its teams, or unfollows them when all are followed.
                binding.getRoot().setOnClickListener(v -> SoccerTeamPushOverviewFragmentAdapter.this.onCheckedChangeListener.accept(item,
                        !StreamSupport.stream(item.getTeams()).allMatch(team -> team.isSelected.get())));
            });
        }

        /**
         * The team rows of this competition.
         */
        public final List<TeamItem> getTeams() {
            // Scans every adapter row on each call. Because this runs at click time, it also sees
            // rows that were added after the header was bound.
            final List<TeamItem> teams = new ArrayList<>();
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i) instanceof TeamItem && getItem(i).competition.getId() == competition.getId()) {
                    teams.add((TeamItem) getItem(i));
                }
            }
            return teams;
        }

    }

    public final class TeamItem extends BaseItem {

        public final SoccerCompetitionTeam team;
        public final ObservableBoolean isSelected;

        public TeamItem(SoccerCompetition competition, SoccerCompetitionTeam team, ObservableBoolean isSelected) {
            super(competition);
            this.team = team;
            this.isSelected = isSelected;
        }

        @Override
        public final boolean compareContents(@NonNull SortedItem item) {
            if (item instanceof TeamItem) {
                TeamItem teamItem = (TeamItem) item;
                // Rows count as equal only if this team was not updated before the other and both
                // rows hold the same observable instance; a new ObservableBoolean with the same
                // value still counts as changed.
                return !(this.team.getUpdatedAt().isBefore((((TeamItem) item).team).getUpdatedAt()) || isSelected != teamItem.isSelected);
            }
            return false;
        }

        @Override
        public final int compareTo(@NonNull SortedItem item) {
            int compare = super.compareTo(item);
            if (compare != 0) {
                return compare;
            } else if (item instanceof TeamItem) {
                return teamItemComparator.compare(this, (TeamItem) item);
            } else if (item instanceof CompetitionItem) {
                return 1; // TeamItem always after CompetitionItem
            }
            return 0;
        }

        @Override
        public final long getItemId() {
            // The competition id goes into the upper 32 bits and the hash of the team id is added.
            // For example, competition 3 and a team id that hashes to 7 give 3 × 2^32 + 7 =
            // 12884901895.
            return (super.getItemId() << 32) + this.team.getId().hashCode();
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_soccer_team_push_item;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return new BindingViewHolderFactory<>(R.layout.soccer_team_push_item, TeamItem.class, (SoccerTeamPushItemBinding binding, TeamItem item) -> {
                binding.setTeam(item.team);
                // The binding receives the observable itself, so a later set() on the shared state
                // updates this row without a rebind.
                binding.setSelected(item.isSelected);
                // Requests the opposite of the current state; the listener decides whether to
                // apply it.
                binding.getRoot().setOnClickListener(v -> SoccerTeamPushOverviewFragmentAdapter.this.onCheckedChangeListener.accept(item, !item.isSelected.get()));
            });
        }

    }

    // endregion

}
