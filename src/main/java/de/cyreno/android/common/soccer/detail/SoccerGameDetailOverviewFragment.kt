package de.cyreno.android.common.soccer.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer
import de.cyreno.android.api.models.NewsItem
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.ads.mobile.decoration.CardBannerAdDecoration
import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager
import de.cyreno.android.common.ads.mobile.ui.AdsAdapter
import de.cyreno.android.common.ads.mobile.ui.AdsManager
import de.cyreno.android.common.app.AppSettings
import de.cyreno.android.common.databinding.FragmentSoccerGameDetailOverviewBinding
import de.cyreno.android.common.livetv.LiveStreamUtils
import de.cyreno.android.common.soccer.checkin.SoccerCheckinManager
import de.cyreno.android.common.soccer.ui.list_items.AdItem
import de.cyreno.android.common.soccer.ui.list_items.NewsContentItem
import de.cyreno.android.common.soccer.ui.list_items.TableLinkItem
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.tv.android.data.arch.ItemAdapter
import de.tv.android.data.arch.distinctUntilUpdated
import java8.util.Optional
import java8.util.function.Supplier
import java8.util.stream.IntStreams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Overview tab of a soccer game. It fills one RecyclerView with highlights, lineup, pre-game
 * report, table link, live TV link, news and ad items. It also acts as the AdsAdapter for its own
 * ads manager.
 */
class SoccerGameDetailOverviewFragment : Fragment(), AdsAdapter {

    /**
     * Bundled initial data
     */
    private val initialData: GameTeamsContainer by lazy {
        // The "game", "teamA" and "teamB" arguments must all be set. The first access throws if
        // the arguments or any of these entries are missing.
        GameTeamsContainer(
                requireArguments().getParcelable("game")!!,
                requireArguments().getParcelable("teamA")!!,
                requireArguments().getParcelable("teamB")!!
        )
    }

    /**
     * The [SoccerGameDetailViewModel] scoped to the parent activity
     */
    private val viewModel: SoccerGameDetailViewModel by activityViewModels {
        // The factory only runs when the activity holds no such view model yet. Otherwise the
        // existing instance is reused and this fragment's initialData is not passed in.
        SoccerGameDetailViewModel.Factory(
                requireActivity().application,
                initialData.game,
                initialData.teamA,
                initialData.teamB
        )
    }

    /**
     * The user of the app
     */
    lateinit var actingUser: ActingUser

    /**
     * The containing layout object
     */
    lateinit var layout: FragmentSoccerGameDetailOverviewBinding

    /**
     * The recycler view adapter
     */
    private lateinit var adapter: SoccerGameDetailOverviewAdapter

    /**
     * [SoccerCheckinManager] instance
     */
    lateinit var checkinManager: SoccerCheckinManager

    /**
     * Id of the team the user checked in on
     *
     * -1 if not checked in
     */
    lateinit var checkedInTeamId: ObservableInt

    /**
     * The ads manager
     */
    private lateinit var adsManager: AMLAdsManager
    /**
     * Stays null until setAdsCallback is called, so ad items created before that carry a null
     * callback.
     */
    private var adsCallback: AdsAdapter.Callback? = null
    private lateinit var appSettings: AppSettings
    private lateinit var liveStreamUtils: LiveStreamUtils

    /**
     * @param container Facade bundling a game with its participating teams
     * Adds highlights if the game has a penalty shootout, cards, substitutions or goals
     */
    private fun displayHighlights(container: GameTeamsContainer) {
        val game = container.game
        // Any one non-empty list is enough to add the item. Nothing here removes a highlights item
        // once it has been added.
        if (!game.penaltyShootout.isEmpty() || !game.cards.isEmpty() || !game.substitutions.isEmpty() || !game.goals.isEmpty()) {
            val highlightsItem = HighlightsItem(container)
            adapter.updateItem(highlightsItem)
        }
    }

    /**
     * @param container Facade bundling a game with its participating teams
     * Add lineup
     */
    private fun displayLineup(container: GameTeamsContainer) {
        if (!container.game.lineup.isEmpty()) {
            val lineupItem = LineupItem(container)
            adapter.updateItem(lineupItem)
        }
    }

    /**
     * Shows a link to the competition table, placed depending on whether the game is running, over or upcoming
     */
    private fun displayTable(data: TableData) {
        // Running game gives 5, started but not running gives 3, not yet started gives 4.
        val sortPosition = if (data.game.isRunning()) 5 else if (data.game.starttime.isBeforeNow) 3 else 4
        // createTop4 may return null, and in that case no table link is shown.
        val item = TableLinkItem.createTop4(sortPosition, data.competition, data.teams) {
            (requireActivity() as? SoccerGameDetailActivity)?.showTable()
        }
        if (item != null) {
            adapter.updateItem(item)
        }
    }

    /**
     * Adds the news of the game, if there are any
     */
    private fun displayNewsAndVideos(newsEntryList: List<NewsItem>) {
        Optional.ofNullable(newsEntryList).ifPresent { newsList ->
            if (newsList.isNotEmpty()) {
                adapter.addItem(NewsContentItem(requireActivity(), newsEntryList) {
                    (requireActivity() as? SoccerGameDetailActivity)?.showNews()
                })
            }
        }
    }

    /**
     * Inflates the fragment layout file that contains its recyclerview. Initializes a default [SoccerGameDetailOverviewAdapter]
     * filled with the highlights, the lineup and the pre-game report of the initial game, and sets up the ads.
     *
     * @param inflater The [LayoutInflater] used to inflate the view of this fragment
     * @param container The parent layout in which this fragment is put, can be null
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        actingUser = ActingUser.getInstance(context)
        liveStreamUtils = LiveStreamUtils(requireContext())
        checkinManager = SoccerCheckinManager(context)

        /* Inflate layout */
        val layout = FragmentSoccerGameDetailOverviewBinding.inflate(inflater, container, false)
        this.layout = layout

        /* Config recycler view */
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val view = layout.list
        view.layoutManager = manager

        /* Init adapter for game details, fill with data */
        adapter = SoccerGameDetailOverviewAdapter()
        // Keeps a newly inserted first item visible, for example a live TV link added with sort
        // position 0.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Scrolls back to the top when items are inserted at the top
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) {
                    layout.list.scrollToPosition(0)
                }
            }
        })

        view.adapter = adapter
        // List items cannot take focus.
        view.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // The initial game is shown at once, before the view model flows emit. Later emissions
        // pass through the same display methods.
        displayHighlights(initialData)
        displayLineup(initialData)
        adapter.updateItem(PreGameReportItem(initialData.game))

        appSettings = AppSettings.getInstance(context)

        /* Ads */
        val adsManager = AMLAdsManager(requireActivity())
        this.adsManager = adsManager
        adsManager.adIntervalSupplier = Supplier { 1 }
        adsManager.setAdsAdapter(this)
        adsManager.mediationId = getString(R.string.ad_mediation_game_detail)
                ?: adsManager.context.getString(R.string.ad_mediation_mobile_banner)
        adsManager.videoBannerDecoration = CardBannerAdDecoration()
        adsManager.bindLifecycle(viewLifecycleOwner.lifecycle)
        adsManager.needsAds()

        return layout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Initialize check in working with a safe default value */
        checkedInTeamId = ObservableInt(-1)

        // The body runs once the view's lifecycle reaches CREATED and is cancelled when that
        // lifecycle is destroyed. It is bound to the fragment's view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            /* Game with its teams */
            launch {
                withContext(Dispatchers.Default) {
                    // combine emits only after all three flows have emitted. A failed result
                    // yields null, which filterNotNull drops. Adapter changes switch to Main.
                    combine(viewModel.game, viewModel.teamA, viewModel.teamB) { gameResult, teamAResult, teamBResult ->
                        val game = gameResult.getOrNull()
                        val teamA = teamAResult.getOrNull()
                        val teamB = teamBResult.getOrNull()
                        if (game != null && teamA != null && teamB != null) GameTeamsContainer(game, teamA, teamB) else null
                    }
                            .filterNotNull()
                            .collectLatest { container ->
                                withContext(Dispatchers.Main) {
                                    displayHighlights(container)
                                    displayLineup(container)
                                    adapter.updateItem(CheckinItem(requireActivity(), container, checkedInTeamId, ShareCheckinRunnable(this@SoccerGameDetailOverviewFragment, container), CheckinConsumer(this@SoccerGameDetailOverviewFragment, container)))
                                }
                            }
                }
            }

            /* Competition table */
            launch {
                withContext(Dispatchers.Default) {
                    combine(viewModel.game, viewModel.competition, viewModel.competitionTeams) { gameResult, competitionResult, teamsResult ->
                        val game = gameResult.getOrNull()
                        val competition = competitionResult.getOrNull()
                        val teams = teamsResult.getOrNull()
                        if (game != null && competition != null && teams != null) TableData(game, competition, teams) else null
                    }
                            .filterNotNull()
                            .distinctUntilUpdated(object : ItemAdapter<TableData> {
                                override fun getId(item: TableData) = item.game.id
                                override fun getUpdatedAt(item: TableData) = item.lessRecentUpdate
                            })
                            .collectLatest {
                                withContext(Dispatchers.Main) {
                                    displayTable(it)
                                }
                            }
                }
            }

            /* Live TV streams */
            launch {
                withContext(Dispatchers.Default) {
                    combine(viewModel.game, viewModel.tvData) { gameResult, tvDataResult ->
                        val game = gameResult.getOrNull()
                        val tvData = tvDataResult.getOrNull()
                        if (game != null && tvData != null) game to tvData else null
                    }
                            .filterNotNull()
                            .collectLatest { data ->
                                withContext(Dispatchers.Main) {
                                    val game = data.first
                                    val tvStreams = data.second.getTvStreams(game)
                                    // The fragment may be detached by the time this runs, and
                                    // requireActivity below would then throw.
                                    if (activity != null && !tvStreams.isEmpty()) {
                                        val channelConsumer = ChannelConsumer(this@SoccerGameDetailOverviewFragment, game)
                                        /* Live now, or already started and not over yet */
                                        val isLive = tvStreams.any { container ->
                                            val broadcast = container.broadcast
                                            (container.channel.livetv && broadcast != null && broadcast.runsDuringTime(DateTime()))
                                                    || (broadcast?.starttime?.isBeforeNow == true && game.period != SoccerGame.Period.FullTime)
                                        }
                                        // 0 puts the link first and triggers the scroll-to-top
                                        // observer on insertion. 30 places it further down.
                                        val sortPosition = if (isLive) 0 else 30
                                        adapter.updateItem(LiveTvLinkItem(sortPosition, requireActivity(), liveStreamUtils, tvStreams, appSettings, channelConsumer))
                                    }
                                }
                            }
                }
            }

            /* Show game news */
            launch {
                withContext(Dispatchers.Default) {
                    // Failed results are ignored and the last shown news stays.
                    viewModel.gameNews.collectLatest { result ->
                        result.onSuccess {
                            withContext(Dispatchers.Main) {
                                displayNewsAndVideos(it)
                            }
                        }
                    }
                }
            }

            /* Update games checked */
            launch {
                withContext(Dispatchers.Default) {
                    // A failed result leaves the previous check-in value.
                    viewModel.userGameCheckIn.collectLatest { result ->
                        result.onSuccess { checkedInTeamId.set(it) }
                    }
                }
            }
        }
    }

    /**
     * Find the first [AdItem] in the adapter and remove it
     */
    override fun removeAdSlots() {
        // Scans positions in adapter order and removes only the first AdItem found, so one call
        // removes at most one ad.
        IntStreams.range(0, adapter.itemCount)
                .mapToObj { adapter.getItem(it) }
                .filter { it is AdItem }
                .findFirst()
                .ifPresent { item -> adapter.removeItem(item) }
    }

    /**
     * Add an [AdItem] for the given ad slot
     */
    override fun requestAdSlots(position: Int) {
        // Slot 0 gives sort position 1, slot 2 gives 21, slot 3 gives 31.
        adapter.updateItem(AdItem(position * 10 + 1, adsCallback))
    }

    override fun setAdsCallback(adsCallback: AdsManager?) {
        this.adsCallback = adsCallback
    }

    /**
     * Game, competition and teams needed for the table link. Two instances are equal if their oldest update time is the same.
     */
    class TableData(val game: SoccerGame, val competition: SoccerCompetition, val teams: Collection<SoccerCompetitionTeam>) {

        /** The oldest update time of the game and the teams */
        val lessRecentUpdate: DateTime = (teams.map { it.updatedAt } + listOf(game.updatedAt)).reduce { a, b -> if (a <= b) a else b }

        /**
         * lessRecentUpdate is the minimum over the teams' and the game's updatedAt. The game is
         * always included, so reduce works with empty teams too. Game, competition and teams are
         * not compared, so different games with the same oldest update time are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as TableData
            return lessRecentUpdate == other.lessRecentUpdate
        }

        /**
         * Uses the same single field as equals, so the two stay consistent.
         */
        override fun hashCode(): Int = lessRecentUpdate.hashCode()

        override fun toString(): String = "TableData(game=$game, competition=$competition, teams=$teams)"
    }

}
