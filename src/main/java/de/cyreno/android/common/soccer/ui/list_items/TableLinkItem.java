/*
 * Builds a list row that shows a league's leading teams together with a button that hands the
 * competition to a click callback. createTop4 accepts only league competitions and keeps the four
 * best-ranked teams. When the row is bound, ViewFactory pushes the item's competition, teams,
 * relegation helper and a localized button label into the SoccerTableLinkBinding.
 */
package de.cyreno.android.common.soccer.ui.list_items;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.common.databinding.SoccerTableLinkBinding;
import de.cyreno.android.common.soccer.util.TeamRelegationHelper;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.Collection;

import java8.util.function.Consumer;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class TableLinkItem extends SortedPositionItem {

    public final SoccerCompetition competition;
    public final Collection<SoccerCompetitionTeam> teams;
    @NonNull
    public final Consumer<SoccerCompetition> onClickListener;
    /**
     * createTop4 leaves this null; the binding receives it as its relegation strategy.
     */
    public final TeamRelegationHelper relegationHelper;

    public TableLinkItem(int position, @NonNull SoccerCompetition competition,
            @NonNull Collection<SoccerCompetitionTeam> teams, @NonNull Consumer<SoccerCompetition> onClickListener,
            TeamRelegationHelper relegationHelper) {

        super(position);
        this.competition = competition;
        this.teams = teams;
        this.onClickListener = onClickListener;

        this.relegationHelper = relegationHelper;
    }

    @Override
    public boolean compareContents(@NonNull SortedItem other) {
        // Returning false for every other item means no two table link items ever count as having
        // the same contents.
        return false;
    }

    @Override
    public int getViewType() {
        return R.id.view_type_soccer_table_link_item;
    }

    @Override
    public ViewHolderFactory getViewHolderFactory() {
        return new ViewFactory();
    }

    public static final class ViewFactory extends BindingViewHolderFactory<SoccerTableLinkBinding, TableLinkItem> {

        public ViewFactory() {
            super(R.layout.soccer_table_link, TableLinkItem.class,
                    (binding, item) -> {
                        // The label is read through the bound view's context each time a row is
                        // bound, so it follows that context's resources.
                        binding.setButtonText(binding.getRoot().getContext().getString(R.string.goto_soccer_table));
                        binding.setRelegationStrategy(item.relegationHelper);
                        binding.setCompetition(item.competition);
                        binding.setTeams(item.teams);
                        // The listener captures the item, so a click reports the competition of
                        // the item that was bound at that moment.
                        binding.setOnTableLinkClickListener(v -> {
                            item.onClickListener.accept(item.competition);
                        });
                    });
        }

    }

    /**
     * Returns null for any competition that is not a league, including one whose type is null, so
     * callers must check the result before adding it to a list.
     */
    public static TableLinkItem createTop4(int position, @NonNull SoccerCompetition competition,
            @NonNull Collection<SoccerCompetitionTeam> teams, @NonNull Consumer<SoccerCompetition> onClickListener) {

        // only leagues get a table link
        if ("league".equals(competition.getCompetitionType())) {

            // Teams are ordered by ascending rank and cut to four, e.g. ranks 3, 1, 7, 2, 5 give
            // 1, 2, 3, 5. Collecting into a Set keeps those members but not their order.
            return new TableLinkItem(position, competition,
                    StreamSupport.stream(teams)
                            .sorted((t1, t2) -> Integer.compare(t1.getRank(), t2.getRank()))
                            .limit(4).collect(Collectors.toSet()), onClickListener, null);
        }

        return null;
    }

}
