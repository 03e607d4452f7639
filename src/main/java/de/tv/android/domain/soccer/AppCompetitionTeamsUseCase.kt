/*
 * Pairs each visible competition with the set of its teams, found by matching competition ids, in
 * one result per competition list.
 */
package de.tv.android.domain.soccer

import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.tv.android.data.soccer.data.SoccerCompetitionTeamPartitionInfo
import de.tv.android.data.soccer.repository.SoccerCompetitionTeamRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** The app's competitions, each with its teams; a failed load of either fails the result. */
class AppCompetitionTeamsUseCase(
    private val competitions: AppCompetitionsUseCase,
    private val teams: SoccerCompetitionTeamRepository,
) {
    /**
     * flatMapLatest drops an older list's team load when a newer list comes; a failed list becomes
     * one failure with no team load.
     */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    operator fun invoke(): Flow<Result<Map<SoccerCompetition, Set<SoccerCompetitionTeam>>>> =
        competitions().flatMapLatest { result ->
            val list = result.getOrElse { return@flatMapLatest flowOf(Result.failure(it)) }
            // One getItems call loads the teams of every competition in the list.
            teams.getItems(*list.map(::SoccerCompetitionTeamPartitionInfo).toTypedArray()).map { teamsResult ->
                teamsResult.map { all -> list.associateWith { competition -> all.filter { it.competitionId == competition.id }.toSet() } }
            }
        }
}
