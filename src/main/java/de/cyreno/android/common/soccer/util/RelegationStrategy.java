package de.cyreno.android.common.soccer.util;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.SoccerCompetitionTeam;

/**
 * Which rows of a table are marked: the top places (e.g. qualification), the bottom places
 * (relegation) and the places of the relegation play-offs next to them.
 */
public interface RelegationStrategy {

	boolean isTopTeam(@NonNull SoccerCompetitionTeam team);

	boolean isTopRelegationTeam(@NonNull SoccerCompetitionTeam team);

	boolean isBottomTeam(@NonNull SoccerCompetitionTeam team);

	boolean isBottomRelegationTeam(@NonNull SoccerCompetitionTeam team);
}
