package de.cyreno.android.common.soccer.util;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;

import java.util.Collection;

/**
 * Marks the rows of a competition's table by position: the competition's top team count from the
 * top, its bottom team count from the end of the given table. The competition names no play-off
 * places, so no row is a relegation play-off row.
 */
public final class TeamRelegationHelper implements RelegationStrategy {

	public final int topTeamCount;
	public final int firstBottomPosition;

	public TeamRelegationHelper(@NonNull final SoccerCompetition competition, @NonNull final Collection<SoccerCompetitionTeam> teams) {
		topTeamCount = competition.getTopTeamCount();
		firstBottomPosition = teams.size() - competition.getBottomTeamCount() + 1;
	}

	@Override
	public boolean isTopTeam(@NonNull final SoccerCompetitionTeam team) {
		return team.getPosition() <= topTeamCount;
	}

	@Override
	public boolean isTopRelegationTeam(@NonNull final SoccerCompetitionTeam team) {
		return false;
	}

	@Override
	public boolean isBottomTeam(@NonNull final SoccerCompetitionTeam team) {
		return team.getPosition() >= firstBottomPosition;
	}

	@Override
	public boolean isBottomRelegationTeam(@NonNull final SoccerCompetitionTeam team) {
		return false;
	}
}
