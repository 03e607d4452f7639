/*
 * Supplies the thenCompose step used by both pagination directions. It turns a completed
 * initialDataLoad into the games of a single fixed gameday.
 */
package de.cyreno.android.common.soccer.competitions

import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.helper.resultFlowToFuture
import de.tv.android.data.soccer.repository.SoccerGameRepository

import java8.util.concurrent.CompletableFuture
import java8.util.function.Function

/**
 * Loads the games of a single gameday of the fragment's competition.
 */
class GamesFetchFunction(private val fragment: CompetitionGamedayFragment,
                         private val gameday: Int) : Function<Any?, CompletableFuture<Collection<SoccerGame>>> {
    /**
     * Ignores its input and reads fragment.competition instead, which must already be set by the
     * initial load.
     */
    override fun apply(competition: Any?): CompletableFuture<Collection<SoccerGame>> {
        return resultFlowToFuture(
            fragment.gamedayLoader.repository.getGames(fragment.competition!!, this.gameday))
    }
}
