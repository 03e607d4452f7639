/*
 * Loads a soccer game stream in monthly pages and holds the result for a paginated list.
 * doLoadData resets the paginator flags, fetches the competitions, applies competitionFilter and
 * fills gameStreamData and tvData, publishing its future as initialDataLoad. getGamesForMonth then
 * appends one more month of games and TV data to both. Callers must set paginate before doLoadData
 * and must wait for initialDataLoad before paging, since the later calls dereference
 * gameStreamData and tvData with !!.
 */
package de.cyreno.android.common.soccer.data

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.helper.LazyReference
import de.cyreno.android.common.helper.flowToFuture
import de.cyreno.android.common.helper.resultFlowToFuture
import de.cyreno.android.common.ui.pagination.Paginate
import de.tv.android.data.repositories
import de.tv.android.util.mapSuccess
import de.tv.module_locator.modules
import java8.util.concurrent.CompletableFuture
import java8.util.function.Consumer
import org.joda.time.DateTime

open class GameStreamDelegate(@JvmField val context: Context) {
    /**
     * Holds in a LazyReference a future of the EPG channels keyed by id; where ids repeat,
     * associateBy keeps the last channel.
     */
    inner class ChannelsCache {
        @JvmField
        val channels = LazyReference<CompletableFuture<Map<String, Channel>>>({
            ChannelsLoader.getInstance(context).epgChannels.thenApply { channels -> channels.associateBy { it.id } }
        })
    }

    @JvmField
    val dataLoader = GameStreamDataLoader(context)

    /**
     * doLoadData assigns this before the load completes, so pagination can compose on it straight
     * away.
     */
    @JvmField
    var initialDataLoad: CompletableFuture<*>? = null

    /** All competitions of the last load (the filter lists them), of which [competitionFilter] leaves the shown ones. */
    @JvmField
    var competitions: Collection<SoccerCompetition>? = null
    @JvmField
    var competitionFilter: (Collection<SoccerCompetition>) -> Collection<SoccerCompetition> = { it }
    /**
     * Stays null until doLoadData's future completes, and doLoadData clears it again before each
     * reload.
     */
    @JvmField
    var gameStreamData: GameStreamData? = null
    @JvmField
    var tvData: SoccerTvData? = null

    @JvmField
    var paginate: Paginate? = null
    @JvmField
    var list: RecyclerView? = null
    @JvmField
    var gameConsumer: Consumer<Collection<SoccerGame>>? = null

    fun doLoadData(): CompletableFuture<*> {
        paginate!!.startDataComplete = false
        paginate!!.endDataComplete = false
        this.gameStreamData = null
        this.tvData = null

        // First day of the current month at midnight, so 17 March 15:30 becomes 1 March 00:00.
        val monthAfter = DateTime().withTimeAtStartOfDay().withDayOfMonth(1)

        // The competitions are stored unfiltered in competitions, and only then does
        // competitionFilter narrow the set passed to the loader.
        return resultFlowToFuture(loadGameStreamData(
            context,
            context.modules.repositories.soccerCompetitions.all.mapSuccess { all -> competitionFilter(all.also { competitions = it }) },
            monthAfter,
            { time, tvCompetitions -> dataLoader.tvDataLoader.loadTvData(tvCompetitions, time) }
        ))
            .thenAccept {
                val data = it.first
                gameStreamData = data
                tvData = it.second
            }
            .apply { initialDataLoad = this }
    }

    @Suppress("UNCHECKED_CAST")
    fun getGamesForMonth(month: DateTime): CompletableFuture<List<SoccerGame>> {
        val competitions = this.gameStreamData!!.competitions

        return flowToFuture(
            de.cyreno.android.common.soccer.data.getGamesForMonth(
                loadGames(context, month, competitions),
                loadTvData(competitions, { time, tvCompetitions -> dataLoader.tvDataLoader.loadTvData(tvCompetitions, time) }, month)
            )
        )
            .thenApply { (games, monthTvData) ->
                // The month's games and TV data join those already loaded, which the list reads.
                gameStreamData!!.addGames(games, month)
                tvData!!.add(monthTvData)
                games
            }
    }

    /**
     * True when the month before month lies outside competitionInterval: for 1 March it checks 1
     * February, so no earlier page exists.
     */
    fun isStartDataComplete(month: DateTime): Boolean =
        !gameStreamData!!.competitionInterval.contains(month.minusMonths(1))
}
