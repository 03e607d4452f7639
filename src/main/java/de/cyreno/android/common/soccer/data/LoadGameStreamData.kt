/*
 * Builds a stream of game data for one month from a stream of competition results. flatMapLatest
 * drops the work for an older competitions result as soon as a newer one arrives. A successful
 * result combines three flows (teams by id, games, and TV data) into a GameStreamData paired with
 * its TV data. A failed result is passed on as a single failure. Games are fetched for the
 * requested month moved into the span of all competitions' games. TV data is loaded once through
 * the caller's future, and an empty SoccerTvData is used if that throws.
 */
package de.cyreno.android.common.soccer.data

import android.content.Context
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.api.models.SoccerGame
import de.tv.android.data.RepositoriesImpl
import de.tv.android.data.repositories
import de.tv.android.data.soccer.data.SoccerCompetitionTeamPartitionInfo
import de.tv.android.util.mapSuccess
import de.tv.android.util.suspendFuture
import de.tv.module_locator.modules
import java8.util.concurrent.CompletableFuture
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * combine emits only after all three flows have emitted once. A failed teams result turns the
 * whole pair into a failure, while failed games or TV data have already been replaced by empty
 * values upstream.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun loadGameStreamData(
    context: Context,
    competitionsFlow: Flow<Result<Collection<SoccerCompetition>>>,
    month: DateTime,
    tvDataLoader: (month: DateTime, competitionIDs: Collection<Int>) -> CompletableFuture<SoccerTvData>
): Flow<Result<Pair<GameStreamData, SoccerTvData>>> = competitionsFlow.flatMapLatest { competitionsResult ->
    val flow: Flow<Result<Pair<GameStreamData, SoccerTvData>>> = competitionsResult.fold(
        onSuccess = { competitions ->
            val teamsFlow = loadTeams(context, competitions)

            val gamesFlow = loadGames(context, month, competitions)
            val tvDataFlow = loadTvData(competitions, tvDataLoader, month)

            combine(teamsFlow, gamesFlow, tvDataFlow) { teamsResult, ungroupedGames, tvData ->
                teamsResult.map { teams ->
                    Pair(
                        GameStreamData(competitions, teams).apply {
                            // addGames receives the requested month, not the date that loadGames
                            // moved into the game span and used for fetching.
                            addGames(ungroupedGames, month)
                        },
                        tvData
                    )
                }
            }
        },
        onFailure = {
            flowOf(Result.failure(it))
        }
    )

    flow
}

/**
 * Produces a flow of results that map team id to team. A duplicate id keeps the last team, and
 * failures pass through mapSuccess unchanged.
 */
private fun loadTeams(
    context: Context,
    competitions: Collection<SoccerCompetition>
) = (context.modules.repositories as RepositoriesImpl).soccerCompetitionTeams
    .getItems(*competitions.map { SoccerCompetitionTeamPartitionInfo(it) }.toTypedArray())
    .mapSuccess { teams: List<SoccerCompetitionTeam> -> teams.associateBy { it.id } }

fun loadGames(
    context: Context,
    month: DateTime,
    competitions: Collection<SoccerCompetition>
): Flow<List<SoccerGame>> {
    // Whole months spanning the games of all competitions
    val interval = competitions
        .map {
            // The interval starts on the first day of the earliest game's month and ends on the
            // first day of the month after the latest game. For example, games from 15 Mar to 20
            // May give 1 Mar to 1 Jun. With no competitions, the interval has zero length at the
            // current time.
            Interval(
                it.earliestGameAt.withTimeAtStartOfDay().withDayOfMonth(1),
                it.latestGameAt.withTimeAtStartOfDay().withDayOfMonth(1).plusMonths(1)
            )
        }
        .reduceOrNull { acc, next ->
            Interval(
                if (acc.start.isBefore(next.start)) acc.start else next.start,
                if (acc.end.isAfter(next.end)) acc.end else next.end
            )
        } ?: Interval(DateTime(), DateTime())

    // Move the requested month into that span
    val date = if (interval.contains(month)) {
        // Joda's contains includes the start and excludes the end, so 1 Jun is outside the example
        // span.
        month
    } else if (interval.start.isBefore(month)) {
        // A month at or after the end maps to the last month of the span, which is 1 May in the
        // example.
        interval.end.minusMonths(1)
    } else {
        // A month before the span maps to its first month, 1 Mar.
        interval.start
    }

    val gameFlows = competitions.map {
        (context.modules.repositories as RepositoriesImpl).soccerGames.getGames(it, date)
    }

    // Failed competitions contribute no games
    return combine(gameFlows) { values ->
        val result = mutableListOf<SoccerGame>()
        for (value in values) {
            // A failed competition is dropped here instead of failing the whole list.
            result.addAll(value.getOrElse { listOf() })
        }
        result
    }
}

/**
 * Pairs the latest games with the latest TV data once both have emitted.
 */
internal fun getGamesForMonth(
    games: Flow<List<SoccerGame>>,
    tvData: Flow<SoccerTvData>
): Flow<Pair<List<SoccerGame>, SoccerTvData>> =
    combine(games, tvData) { ungroupedGames, soccerTvData ->
        Pair(ungroupedGames, soccerTvData)
    }

internal fun loadTvData(
    competitions: Collection<SoccerCompetition>,
    tvDataLoader: (month: DateTime, competitionIDs: Collection<Int>) -> CompletableFuture<SoccerTvData>,
    month: DateTime
): Flow<SoccerTvData> {
    // This is a cold flow, so the loader runs again on each collection and emits exactly one
    // value.
    return flow {
        val competitionIDs = competitions.map { it.id }
        val data = try {
            tvDataLoader.invoke(month, competitionIDs).suspendFuture()
        } catch (e: Exception) {
            SoccerTvData()
        }
        emit(data)
    }
}
