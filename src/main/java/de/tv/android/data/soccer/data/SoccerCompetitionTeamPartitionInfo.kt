package de.tv.android.data.soccer.data

import de.cyreno.android.api.models.SoccerCompetition

/** One partition of the competition teams: the teams (table rows) of one competition. */
data class SoccerCompetitionTeamPartitionInfo(val competition: SoccerCompetition)
