/*
 * Binds a GroupLinkItem into a table link binding: the group name is formatted into the group
 * string resource as button text, and the relegation helper, competition and teams are passed on
 * unchanged.
 */
package de.cyreno.android.common.soccer.ui.list_items;

import de.cyreno.android.common.databinding.SoccerTableLinkBinding;
import de.cyreno.em2016.R;

import java8.util.function.BiConsumer;

public final class GroupLinkItem$ViewFactory$$ExternalSyntheticLambda0 implements BiConsumer {
    @Override // java8.util.function.BiConsumer
    public final void accept(Object bindingObject, Object itemObject) {
        SoccerTableLinkBinding soccerTableLinkBinding = (SoccerTableLinkBinding) bindingObject;
        GroupLinkItem groupLinkItem = (GroupLinkItem) itemObject;
        soccerTableLinkBinding.setButtonText(soccerTableLinkBinding.getRoot().getContext().getString(R.string.soccer_competition_group, groupLinkItem.groupName));
        soccerTableLinkBinding.setRelegationStrategy(groupLinkItem.relegationHelper);
        soccerTableLinkBinding.setCompetition(groupLinkItem.competition);
        soccerTableLinkBinding.setTeams(groupLinkItem.teams);
        // The listener captures the bound item, so a recycled holder reports the competition of
        // the last item bound to it.
        soccerTableLinkBinding.setOnTableLinkClickListener(v -> groupLinkItem.onClickListener.accept(groupLinkItem.competition));
    }
}
