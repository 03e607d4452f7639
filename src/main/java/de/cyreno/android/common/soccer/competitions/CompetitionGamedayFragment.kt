/*
 * Shows a competition's games as a list grouped by gameday, and extends that list one gameday at a
 * time in either direction. doLoadData resolves the competition, then its teams and the initial
 * games, then the TV data for the months those games fall in. The resulting initialDataLoad future
 * is the base of every pagination request. Pages fetch the gameday just below lowestGameday or
 * just above largestGameday, and then append games, TV data and ad slots on UpdateALCExecutor.
 * onCreate must have set up the loaders and adsManager before doInitViews, and doInitViews must
 * have built adapter, list and paginate before displayData.
 */
package de.cyreno.android.common.soccer.competitions

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.RecyclerView
import de.tv.android.util.DimensionsKt
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager
import de.cyreno.android.common.app.UpdateALCExecutor
import de.cyreno.android.common.epg.data.BroadcastsLoader
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.helper.resultFlowToFuture
import de.cyreno.android.common.soccer.data.SoccerTvData
import de.cyreno.android.common.soccer.data.TvDataLoader
import de.cyreno.android.common.soccer.data.competition.CompetitionsLoader
import de.cyreno.android.common.soccer.data.team.TeamsLoader
import de.cyreno.android.common.soccer.data.game.GamesLoader
import de.cyreno.android.common.soccer.ui.SoccerScheduleScrollDateListener
import de.cyreno.android.common.ui.fragments.RecyclerViewFragment
import de.cyreno.android.common.ui.pagination.Paginate
import de.cyreno.android.common.ui.pagination.PaginationConfig
import de.cyreno.android.common.ui.recycler_view.TopSnappingLinearLayoutManager
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration
import de.cyreno.em2016.R

import java8.util.Optional
import java8.util.concurrent.CompletableFuture
import java8.util.function.Consumer
import java8.util.function.Supplier
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

import org.joda.time.DateTime
import org.joda.time.DateTimeUtils

/**
 * Fragment which displays a list of games (grouped by gameday) and supports a range of gamedays.
 */
class CompetitionGamedayFragment : RecyclerViewFragment() {
    // Data
    var competitionId = 0
    /**
     * Comes from the arguments or, when they lack it, from doLoadData's repository lookup.
     * GamesFetchFunction and loadTvData read it with !!.
     */
    var competition: SoccerCompetition? = null
    /**
     * Null until loadInitialGames completes, and reset to null by every doLoadData.
     * isDataAvailable depends on that.
     */
    var games: ArrayList<SoccerGame>? = null
    /**
     * Set by GamedayLoadedConsumer after the initial load. Each page then merges its data into it
     * with !!.
     */
    var tvData: SoccerTvData? = null
    /**
     * The competition's teams keyed by their id, handed to the adapter as teamMap.
     */
    var teams: Map<String, SoccerCompetitionTeam>? = null

    // Loader
    lateinit var teamsLoader: TeamsLoader
    lateinit var gamedayLoader: GamesLoader
    lateinit var competitionsLoader: CompetitionsLoader
    lateinit var tvDataLoader: TvDataLoader
    /**
     * Every pagination callback chains on this future, so no page is fetched before the initial
     * load has finished. If that load failed, each page fails with it.
     */
    lateinit var initialDataLoad: CompletableFuture<*>

    // Initial gameday/range
    var initialGameday = 0
    /**
     * The lowest and highest gameday loaded so far. Pagination moves them outward by one per page.
     */
    var lowestGameday = 0
    var largestGameday = 0

    // Pagination
    lateinit var paginate: Paginate

    // UI
    lateinit var list: RecyclerView
    lateinit var adapter: CompetitionGamedayAdapter

    lateinit var adsManager: AMLAdsManager

    override fun clearUi() = adapter.clearItems()

    /**
     * Needs teams and games to be non-null, so it only works after a load has completed.
     */
    override fun displayData() {
        adapter.competition = competition
        adapter.teamMap = teams!!
        adapter.tvData = tvData
        adapter.addGames(games!!)

        val initialGameday = initialGameday
        // Without an initial gameday, the list jumps without animation to the first item of today
        // or later.
        if (initialGameday <= 0) {
            scrollToTime(DateTime(), false)
        } else if (adapter.itemCount != 0) {
            // Search for the header of the initial gameday
            var position = -1
            for (idx in 0 until adapter.itemCount) {
                val item = adapter.getItem(idx)
                if (item is CompetitionGamedayAdapter.HeaderItem && item.gameday == initialGameday) {
                    position = idx
                    break
                }
            }
            // If the header is missing, the first item's gameday decides the direction. For
            // example, if the first item is gameday 5, an initial gameday of 3 scrolls to the top
            // and 9 scrolls to the bottom.
            if (position < 0) {
                // Not found: scroll to top if the gameday lies before the first item, else to bottom
                position = if (initialGameday < (adapter.getItem(0) as CompetitionGamedayAdapter.GamedayItem).gameday) {
                    0
                } else {
                    adapter.itemCount - 1
                }
            }
            list.scrollToPosition(position)
        }

        // Check the pagination and request ads for the new items
        paginate.checkItemPositions()
        adsManager.needsAds()
    }

    override fun doInitViews(view: View) {
        val btnTop = view.findViewById<Button>(R.id.btnTop)
        list = view.findViewById(R.id.list)

        // Setup the recycler view
        adapter = CompetitionGamedayAdapter(this)
        list.layoutManager = TopSnappingLinearLayoutManager(list.context)
        list.addItemDecoration(SpacingDecoration(1, DimensionsKt.getPx(1)))
        list.adapter = adapter

        // Pagination
        paginate = Paginate(list, PaginationConfig(true, true, 5, 5,
            {
                // Load the gameday before the lowest one loaded so far
                val gameday = lowestGameday - 1
                // When lowestGameday is 1, this requests gameday 0. After appending,
                // startDataComplete is set, so no earlier page follows.
                initialDataLoad
                    .thenCompose(GamesFetchFunction(this, gameday))
                    .thenCompose { newGames ->
                        loadTvData(newGames).thenAcceptAsync(
                            Consumer { data: SoccerTvData ->
                                // Adjust paginate flags if no earlier data can be loaded
                                if (gameday <= 0) {
                                    paginate.startDataComplete = true
                                }

                                // add the games
                                lowestGameday = gameday
                                // Merges into the TV data of the initial load, so that load must
                                // have stored it.
                                tvData!!.add(data)
                                games!!.addAll(newGames)
                                adapter.addGames(newGames)
                                adsManager.needsAds()
                            }, UpdateALCExecutor())
                    }
            },
            {
                // Load the gameday after the largest one loaded so far
                val gameday = largestGameday + 1
                // TvDataLoadFunction appends the games. It sets endDataComplete once this gameday
                // reaches the competition's gamedayCount.
                initialDataLoad
                    .thenCompose(GamesFetchFunction(this, gameday))
                    .thenCompose(TvDataLoadFunction(this, gameday))
            }))

        // List position/controls
        val toolbarSlot = Optional.ofNullable(activity).filter { it is CompetitionDetailActivity }
            .map { (it as CompetitionDetailActivity).btnBottom as View }.orElse(null)
        // toolbarSlot is non-null only inside CompetitionDetailActivity, where it is that
        // activity's btnBottom.
        list.addOnScrollListener(SoccerScheduleScrollDateListener(null, btnTop, toolbarSlot))
        btnTop.setOnClickListener { list.smoothScrollToPosition(0) }
        // Scrolls smoothly to the first item from the start of today onward.
        toolbarSlot?.setOnClickListener { scrollToTime(DateTime().withTimeAtStartOfDay(), true) }

        // Advertisement
        adsManager.setAdsAdapter(adapter)
    }

    /**
     * Clears the completion flags and the old data so that both pagination directions start over.
     */
    override fun doLoadData(): CompletableFuture<*> {
        paginate.startDataComplete = false
        paginate.endDataComplete = false
        tvData = null
        teams = null
        games = null

        // If we already have the competition object, we can skip fetching it
        val competitionFuture =
            if (competition != null) {
                // A competition passed in the arguments skips the repository lookup.
                CompletableFuture.completedFuture(
                    competition)
            } else {
                // the competition of the given id among the app's competitions
                resultFlowToFuture(competitionsLoader.repository.all)
                    .thenApply { competitions -> competitions.firstOrNull { it.id == competitionId } }
                    .thenApply { o ->
                        val c = o as SoccerCompetition?
                        if (c == null) {
                            // Throwing here completes the chain exceptionally, so initialDataLoad
                            // fails and no games are shown.
                            throw IllegalArgumentException("unknown competition with id $competitionId")
                        }
                        competition = c
                        c
                    }
            }

        // Runs competition, then teams and games, then TV data. GamedayLoadedConsumer stores the
        // merged TV data.
        initialDataLoad = competitionFuture
            .thenCompose { c -> loadInitialGames(c!!) }
            .thenCompose { initialGames -> loadTvData(initialGames) }
            .thenAccept(GamedayLoadedConsumer(this))

        return initialDataLoad
    }

    /**
     * Data counts as available only after the whole chain has finished and the games have been
     * stored.
     */
    override fun isDataAvailable() = games != null && initialDataLoad.isDone

    /**
     * Loads the competition's teams, then the games of the initial gameday, or without one those of
     * the current month, and keeps them with their gameday range.
     */
    fun loadInitialGames(competition: SoccerCompetition): CompletableFuture<Collection<SoccerGame>> =
        teamsLoader.getCompetitionTeams(competition).thenCompose { competitionTeams ->
            teams = competitionTeams.associateBy { it.id }
            // With an initial gameday, that gameday's games are requested. Otherwise the games are
            // requested with the start of the current month.
            resultFlowToFuture(
                if (initialGameday > 0) gamedayLoader.repository.getGames(competition, initialGameday)
                else gamedayLoader.repository.getGames(competition, DateTime().withDayOfMonth(1).withTimeAtStartOfDay())
            )
        }.thenApply { initialGames ->
            games = ArrayList(initialGames)
            val gamedays = initialGames.map { it.gameday }
            // Derives the loaded range from the games. Games of gamedays 7 and 8 give 7..8. No
            // games with initialGameday 4 give 4..4, and no games with initialGameday 0 give 1..1.
            lowestGameday = gamedays.minOrNull() ?: initialGameday.coerceAtLeast(1)
            largestGameday = gamedays.maxOrNull() ?: lowestGameday
            initialGames as Collection<SoccerGame>
        }

    /** Loads the games anew. */
    fun refresh() = dataController.loadData()

    override fun getBindingLayoutId() = R.layout.fragment_soccer_gamedays

    /**
     * Left empty, so outdated data never triggers a reload from here.
     */
    override fun isDataOutdated() {
        // do nothing
    }

    /**
     * TV data is requested once per distinct month of the games' start times. Games spread over
     * two months give two parallel requests. TvDataMerger reduces their results into one fresh
     * SoccerTvData.
     */
    fun loadTvData(newGames: Collection<SoccerGame>): CompletableFuture<SoccerTvData> {
        // the months of the games: the TV links are loaded by month
        val plans = StreamSupport.stream(newGames).map { it.starttime.withDayOfMonth(1).withTimeAtStartOfDay() }
            .distinct().collect(Collectors.toSet())

        // An empty page still yields an empty SoccerTvData, so callers can always add() the
        // result.
        return if (plans.isEmpty()) {
            // no tvData at all
            CompletableFuture.completedFuture(SoccerTvData())
        } else {
            Futures.parallelBatch(plans) { month -> tvDataLoader.loadTvData(listOf(competition!!.id), month) }
                .thenApply { monthData -> StreamSupport.stream(monthData).reduce(SoccerTvData(), TvDataMerger()) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Parse fragment arguments
        if (arguments != null) {
            // Reads the keys written by forCompetition. competitionId is used only when no
            // competition object was passed.
            competition = BundleCompat.getParcelable(requireArguments(), "competition", SoccerCompetition::class.java)
            competitionId = requireArguments().getInt("competitionId", 0)
            initialGameday = requireArguments().getInt("initialGameday", 0)
        }

        // Get access objects
        val srLoader = BroadcastsLoader.getInstance(requireActivity())
        val chLoader = ChannelsLoader.getInstance(requireActivity())
        competitionsLoader = CompetitionsLoader.singleton.getInstance(requireActivity())
        gamedayLoader = GamesLoader.singleton.getInstance(requireActivity())
        teamsLoader = TeamsLoader.singleton.getInstance(requireActivity())
        // The TV data loader resolves broadcasts and channels through the broadcasts and channels
        // loaders.
        tvDataLoader =
            TvDataLoader(requireActivity()).apply { broadcastAdapter = java8.util.function.Function { srLoader.getSingleBroadcast(it) } }
                .apply { channelAdapter = java8.util.function.Function { chLoader.getChannel(it) } }

        adsManager = AMLAdsManager(requireActivity())
        // The ad interval is fixed at 2.
        adsManager.adIntervalSupplier = Supplier { 2 }
    }

    override fun onResume() {
        super.onResume()
        adsManager.onResume()
    }

    override fun onStart() {
        super.onStart()
        adsManager.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Cancels pending pagination when the fragment stops.
        paginate.cancel()
        adsManager.onStop()
    }

    /**
     * Scrolls to a specific point in time.
     *
     * @param time Point in time to scrollTo to.
     * @param smooth scroll smoothly to position
     */
    fun scrollToTime(time: DateTime, smooth: Boolean) {
        // Returns early on an empty list, since there is no last position to fall back to.
        if (adapter.itemCount == 0)
            return

        // Set start
        val startOfDay = time.withTimeAtStartOfDay()
        val consumer = if (smooth) Consumer<Int>(list::smoothScrollToPosition) else Consumer<Int>(list::scrollToPosition)
        var scrolled = false
        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItem(i) as CompetitionGamedayAdapter.GamedayItem
            val itemMillis = DateTimeUtils.getInstantMillis(item.date)
            // Picks the first item dated exactly at, or after, the start of the given day. This
            // cast requires every adapter item to be a GamedayItem.
            if (startOfDay.millis == itemMillis || startOfDay.isBefore(item.date)) {
                consumer.accept( /* index */i)
                scrolled = true
                break
            }
        }
        // If every item lies before that day, it scrolls to the last item instead.
        if (!scrolled) {
            consumer.accept(adapter.itemCount - 1)
        }
    }

    companion object {
        /** The gamedays of a league. */
        @JvmStatic
        fun forCompetition(competition: SoccerCompetition, initialGameday: Int) = CompetitionGamedayFragment().apply {
            // Stores both the object and its id, under the keys that onCreate reads.
            arguments = Bundle().apply {
                putParcelable("competition", competition)
                putInt("competitionId", competition.id)
                putInt("initialGameday", initialGameday)
            }
        }

        /** The gamedays of a cup with groups: listed like a league's. */
        @JvmStatic
        fun forGroups(competition: SoccerCompetition, initialGameday: Int) = forCompetition(competition, initialGameday)
    }

    // ########## Inner Classes ##########

    /**
     * Stores the tv data of the initial load.
     */
    class GamedayLoadedConsumer(private val fragment: CompetitionGamedayFragment) : Consumer<Any?> {
        /**
         * Receives the merged SoccerTvData that loadTvData produced for the initial games.
         */
        override fun accept(data: Any?) {
            fragment.tvData = data as SoccerTvData?
        }
    }
}
