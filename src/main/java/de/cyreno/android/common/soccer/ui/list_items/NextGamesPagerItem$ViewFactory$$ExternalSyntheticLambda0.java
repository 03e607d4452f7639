/*
 * Binder for two view types chosen by classId; any id other than 0 puts the competition of a
 * SoccerTeamPushOverviewFragmentAdapter.CompetitionItem into a CompetitionHeaderIconBinding.
 */
package de.cyreno.android.common.soccer.ui.list_items;

import de.cyreno.android.common.databinding.CompetitionHeaderIconBinding;
import de.cyreno.android.common.databinding.ItemMyteamNextGamePagerBinding;
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewFragmentAdapter;

import java8.util.function.BiConsumer;

public final class NextGamesPagerItem$ViewFactory$$ExternalSyntheticLambda0 implements BiConsumer {
    public final int classId;

    public NextGamesPagerItem$ViewFactory$$ExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override // java8.util.function.BiConsumer
    public final void accept(Object bindingObject, Object itemObject) {
        switch (this.classId) {
            case 0:
                ItemMyteamNextGamePagerBinding itemMyteamNextGamePagerBinding = (ItemMyteamNextGamePagerBinding) bindingObject;
                NextGamesPagerItem nextGamesPagerItem = (NextGamesPagerItem) itemObject;
                return;
            // Every id other than 0 lands here; arguments of other types throw ClassCastException.
            default:
                ((CompetitionHeaderIconBinding) bindingObject).setCompetition(((SoccerTeamPushOverviewFragmentAdapter.CompetitionItem) itemObject).competition);
                return;
        }
    }
}
