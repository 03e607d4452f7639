/*
 * Maps one input to a key, chosen by id: 0 gives a plan's id; 1 gives a game's start time moved to
 * the first day of its month; any other id gives a team item's team id.
 */
package de.cyreno.android.common.iap.v3.flow;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayFragment;
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewFragmentAdapter;

import java.util.Comparator;

import java8.util.function.Function;

public final class IapActivePlans$$ExternalSyntheticLambda2 implements Function {
	public final int $r8$classId;

	public IapActivePlans$$ExternalSyntheticLambda2(int i) {
		this.$r8$classId = i;
	}

	@Override
	public Object apply(Object obj) {
		switch (this.$r8$classId) {
			case 0:
				return ((IapPlan) obj).getId();
			case 1:
				SoccerGame game = (SoccerGame) obj;
				// Example: a start of the 17th at 20:30 becomes midnight on the 1st of that month,
				// so all games in a month share one key.
				return game.getStarttime().withTimeAtStartOfDay().withDayOfMonth(1);
			default:
				SoccerTeamPushOverviewFragmentAdapter.TeamItem item = (SoccerTeamPushOverviewFragmentAdapter.TeamItem) obj;
				Comparator<SoccerTeamPushOverviewFragmentAdapter.TeamItem> teamItemComparator = SoccerTeamPushOverviewFragmentAdapter.teamItemComparator;
				return item.team.getId();
		}
	}
}
