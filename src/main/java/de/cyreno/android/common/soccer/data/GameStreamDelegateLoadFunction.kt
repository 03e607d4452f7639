/*
 * Dispatches on kind to one of three loaders, each returning a future. Kind 0 loads the month
 * after the delegate's loaded games, then on UpdateALCExecutor it may mark the end of the stream
 * and passes the games to gameConsumer. Kind 1 asks a TeamsLoader for a team by the input string.
 * Other kinds fetch a single game whose id arrives as a string.
 */
package de.cyreno.android.common.soccer.data

import android.content.Context
import de.cyreno.android.common.app.UpdateALCExecutor
import de.cyreno.android.common.helper.resultFlowToFuture
import de.cyreno.android.common.soccer.data.game.GamesLoader
import de.cyreno.android.common.soccer.data.team.TeamsLoader
import java8.util.Optional
import java8.util.concurrent.CompletableFuture
import java8.util.function.Function
import org.joda.time.DateTime
import org.joda.time.Interval

class GameStreamDelegateLoadFunction(
    private val kind: Int,
    private val target: Any
) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val t = target as GameStreamDelegate
                // One month past the end of gameDataInterval, or the current month when that
                // interval is null; an interval ending 1 March loads April.
                val startOfData = Optional.ofNullable(t.gameStreamData!!.gameDataInterval)
                    .map(
                        Function { obj: Interval? -> obj!!.end.plusMonths(1) }
                    )
                    .orElseGet { DateTime().withDayOfMonth(1).withTimeAtStartOfDay() }

                t.getGamesForMonth(startOfData)
                    .thenAcceptAsync(
                        {
                            // endDataComplete is set when the month after the loaded one, such as
                            // May after April, falls outside competitionInterval.
                            if (!t.gameStreamData!!.competitionInterval
                                    .contains(startOfData.plusMonths(1))
                            ) {
                                t.paginate!!.endDataComplete = true
                            }

                            t.gameConsumer!!.accept(it)
                        },
                        UpdateALCExecutor()
                    )
            }

            1 -> {
                val t = target as TeamsLoader
                t.getCompetitionTeam(input as String)
            }

            else -> {
                val t = target as Context
                val gameId = input as String

                val loader = GamesLoader.singleton.getInstance(t)
                // A non-numeric id yields a failed future instead of throwing out of apply.
                val parsedGameId = try {
                    gameId.toLong()
                } catch (e: NumberFormatException) {
                    return CompletableFuture.failedFuture<Any>(e)
                }
                resultFlowToFuture(loader.repository.getGame(parsedGameId, false, true))
            }
        }
    }
}
