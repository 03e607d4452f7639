package de.tv.android.data.soccer.repository

import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.kapi.CyrenoApi
import de.tv.android.data.soccer.data.SoccerCompetitionTeamPartitionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The teams (table rows) of competitions; each collection asks the API. */
class SoccerCompetitionTeamRepository(private val calls: CyrenoApi) {
    /** The teams of all given competitions in their order; one failed competition fails the result. */
    fun getItems(vararg partitions: SoccerCompetitionTeamPartitionInfo): Flow<Result<List<SoccerCompetitionTeam>>> = flow {
        emit(runCatching { partitions.flatMap { calls.getCompetitionTeams(it.competition.id) } })
    }
}
