/*
 * Exposes each part of a game's detail as a flow of Result values, so failures reach collectors as
 * values rather than exceptions. The game, competition, competition teams, TV data and news are
 * shared in viewModelScope. Each starts on its first collection and replays its latest value. The
 * team flows follow the competition teams, which in turn follow the competition. The check-in is a
 * cold flow that runs once per collector. The Factory passes in the game and teams the screen
 * already holds.
 */
package de.cyreno.android.common.soccer.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import de.cyreno.android.api.models.NewsItem
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.epg.data.BroadcastsLoader
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.soccer.checkin.SoccerCheckinManager
import de.cyreno.android.common.soccer.data.SoccerTvData
import de.cyreno.android.common.soccer.data.TvDataLoader
import de.tv.android.data.getRepositories
import de.tv.android.data.soccer.data.SoccerCompetitionTeamPartitionInfo
import de.tv.android.util.suspendFuture
import de.tv.module_locator.getModules
import java8.util.function.Function
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

/**
 * The data of one game's detail screen, each as a flow of results: the game (with every later
 * saved state, e.g. after a check-in), its teams and competition with the competition's table,
 * the TV data linking it to broadcasts, its news and the user's check-in.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SoccerGameDetailViewModel(
    application: Application,
    initialGame: SoccerGame,
    initialTeamA: SoccerCompetitionTeam,
    initialTeamB: SoccerCompetitionTeam
) : AndroidViewModel(application) {

    private val repositories = getRepositories(getModules(application))

    val game: SharedFlow<Result<SoccerGame>> = repositories.soccerGames.getGame(initialGame.id.toLong(), true, true)
        .share()

    /**
     * Picks the game's competition out of every emission of the full list. first throws when
     * nothing matches, and mapCatching turns that into a failure instead of ending the flow.
     */
    val competition: SharedFlow<Result<SoccerCompetition>> = repositories.soccerCompetitions.all
        .map { result -> result.mapCatching { list -> list.first { it.id == initialGame.competition } } }
        .share()

    /**
     * flatMapLatest drops the running table request whenever a new competition result arrives. A
     * failed competition becomes a single failed table result.
     */
    val competitionTeams: SharedFlow<Result<List<SoccerCompetitionTeam>>> = competition
        .flatMapLatest { result ->
            result.fold(
                { repositories.soccerCompetitionTeams.getItems(SoccerCompetitionTeamPartitionInfo(it)) },
                { flowOf(Result.failure(it)) }
            )
        }
        .share()

    /**
     * Not shared: each collector gets its own teamOf chain, which rides on the shared
     * competitionTeams.
     */
    val teamA: Flow<Result<SoccerCompetitionTeam>> = teamOf(initialTeamA)

    val teamB: Flow<Result<SoccerCompetitionTeam>> = teamOf(initialTeamB)

    /**
     * Loaded once, on first collection. Both adapters are set on the loader before loadTvData
     * runs.
     */
    val tvData: SharedFlow<Result<SoccerTvData>> = flow {
        val loader = TvDataLoader(application).apply {
            // The game's links name broadcasts and channels; these fetch them for the live-TV links.
            broadcastAdapter = Function { BroadcastsLoader.getInstance(application).getSingleBroadcast(it) }
            channelAdapter = Function { ChannelsLoader.getInstance(application).getChannel(it) }
        }
        // runCatching wraps the awaited future. A failed load is therefore emitted as a failure
        // instead of being thrown into viewModelScope.
        emit(runCatching { loader.loadTvData(listOf(initialGame)).suspendFuture() })
    }.share()

    val gameNews: SharedFlow<Result<List<NewsItem>>> = flow {
        // null, null leaves the time range open, which is the same request NewsFragment makes for
        // its first page.
        emit(runCatching { CFApi.getInstance(application).api.service.getGameNews(initialGame.id.toString(), null, null).suspendFuture() })
    }.share()

    /** The team id the user checked in on, 0 for neutral, -1 for none. */
    val userGameCheckIn: Flow<Result<Int>> = flow {
        // Not shared, so every collector reads the check-in anew.
        emit(runCatching { SoccerCheckinManager(application).getCheckin(initialGame) })
    }

    /** The team's current table row, starting with the one handed in. */
    private fun teamOf(initial: SoccerCompetitionTeam): Flow<Result<SoccerCompetitionTeam>> = competitionTeams
        .map { result -> result.mapCatching { teams -> teams.first { it.id == initial.id } } }
        .onStart { emit(Result.success(initial)) }

    /**
     * Starts the upstream on the first subscriber and keeps it running for the life of
     * viewModelScope. Replay 1 hands a late collector the last result.
     */
    private fun <T> Flow<T>.share(): SharedFlow<T> = shareIn(viewModelScope, SharingStarted.Lazily, 1)

    class Factory(
        private val application: Application,
        private val game: SoccerGame,
        private val teamA: SoccerCompetitionTeam,
        private val teamB: SoccerCompetitionTeam
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SoccerGameDetailViewModel(application, game, teamA, teamB) as T
    }
}
