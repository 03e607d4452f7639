package de.cyreno.android.common.soccer.competitions

import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.app.UpdateALCExecutor
import de.cyreno.android.common.soccer.data.SoccerTvData

import java8.util.concurrent.CompletableFuture
import java8.util.function.Function

/**
 * Loads the tv data of the games of a following gameday and adds them to the fragment.
 */
class TvDataLoadFunction(private val fragment: CompetitionGamedayFragment,
                         private val gameday: Int) : Function<Any, CompletableFuture<Void>> {
    /**
     * The input is assumed to be a collection of games. A different type fails here.
     */
    override fun apply(o: Any): CompletableFuture<Void> {
        val newGames = o as Collection<SoccerGame>

        // Load tvData
        return fragment.loadTvData(newGames)
            .thenAcceptAsync({ data: SoccerTvData ->
                // Adjust paginate flags if no more data can be loaded
                if (gameday >= this.fragment.competition!!.gamedayCount) {
                    fragment.paginate.endDataComplete = true
                }

                // add the games
                this.fragment.largestGameday = gameday
                fragment.tvData!!.add(data)
                fragment.games!!.addAll(newGames)
                fragment.adapter.addGames(newGames)
                fragment.adsManager.needsAds()
            }, UpdateALCExecutor())
    }
}
