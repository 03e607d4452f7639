package de.tv.android.data.soccer.repository

import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.api.models.SoccerTeam
import de.cyreno.android.kapi.CyrenoApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import org.joda.time.DateTime

/** Soccer games from the API; every game loaded or saved is kept, so observers of a game see its updates. */
class SoccerGameRepository(private val calls: CyrenoApi) {
    private val games = MutableStateFlow<Map<Int, SoccerGame>>(emptyMap())

    fun saveGame(game: SoccerGame) = games.update { it + (game.id to game) }

    private fun saveGames(list: List<SoccerGame>) = list.also { loaded -> games.update { it + loaded.associateBy { game -> game.id } } }

    /** The games of a competition that start in the month of [month]. */
    fun getGames(competition: SoccerCompetition, month: DateTime): Flow<Result<List<SoccerGame>>> = flow {
        val start = month.withDayOfMonth(1).withTimeAtStartOfDay()
        emit(runCatching {
            saveGames(calls.getGames(competitionId = competition.id)
                .filter { !it.startTime.isBefore(start) && it.startTime.isBefore(start.plusMonths(1)) })
        })
    }

    fun getGames(competition: SoccerCompetition, gameday: Int): Flow<Result<List<SoccerGame>>> = flow {
        emit(runCatching { saveGames(calls.getGames(competitionId = competition.id, gameday = gameday)) })
    }

    fun getGames(team: SoccerTeam): Flow<Result<List<SoccerGame>>> = flow {
        emit(runCatching { saveGames(calls.getGames(teamId = team.getTeamId())) })
    }

    /**
     * A game, from memory unless [forceRefresh] or not loaded yet; with [observe] the flow goes on
     * with each later saved state of the game.
     */
    fun getGame(gameId: Long, forceRefresh: Boolean, observe: Boolean): Flow<Result<SoccerGame>> = flow {
        val id = gameId.toInt()
        val known = games.value[id]
        emit(if (known != null && !forceRefresh) Result.success(known) else runCatching { calls.getGame(id).also { saveGame(it) } })
        if (observe) {
            emitAll(games.mapNotNull { it[id] }.distinctUntilChanged().map { Result.success(it) })
        }
    }
}
