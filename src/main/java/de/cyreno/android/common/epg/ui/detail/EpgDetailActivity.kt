/*
 * Shows a detail screen for a TV broadcast or show taken from the launching intent: an image
 * slider header above a vertical list of item adapters. doLoadData copies the intent's broadcast,
 * channel and show into the shared DataContentAdapter, then chains futures that fill in the
 * missing channel and show, soccer games, trivia, the channel's current broadcast, upcoming
 * broadcasts and the live TV permission, writing each into that adapter in a fixed order. When the
 * chain ends, dataLoaded turns true, and displayData builds the header images and list from the
 * adapter's fields. Banner state lives in bannersEnabled and is copied into the adapter on resume,
 * on config events and when loading ends; the reminder and share menu items read the same data.
 */
package de.cyreno.android.common.epg.ui.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.activity.ComponentActivity
import androidx.core.content.IntentCompat
import androidx.core.util.Pair
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.ImageLoader
import de.cyreno.android.api.Api
import de.cyreno.android.api.json.DateTimeFullSerializer
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.LiveTvPermission
import de.cyreno.android.api.models.Show
import de.cyreno.android.common.ads.config.AdConfig
import de.cyreno.android.common.ads.config.AdConfigChangedEvent
import de.cyreno.android.common.ads.config.AdType
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.app.IntentNavigationTarget
import de.tv.android.data.RepositoriesImpl
import de.cyreno.android.common.app.getDataRepositories
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.cast.controller.onCreateCastMenu
import de.cyreno.android.common.epg.data.BroadcastsLoader
import de.cyreno.android.common.helper.DateUtil
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.livetv.LiveStreamUtils
import de.cyreno.android.common.notification.DeviceNotificationPermission
import de.cyreno.android.common.notification.Notifiable
import de.cyreno.android.common.notification.NotificationPermission
import de.cyreno.android.common.notification.NotificationToolbarIconViewModel
import de.cyreno.android.common.notification.PermissionState
import de.cyreno.android.common.notification.displayNotificationsBlockedDialog
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer
import de.cyreno.android.common.ui.activities.ImageSliderHeaderActivity
import de.cyreno.em2016.R
import de.tv.android.tracking.event
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules
import java.util.Collections
import java8.util.Objects
import java8.util.concurrent.CompletableFuture
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * Notification permission calls go to a DeviceNotificationPermission, and reminder toggles from
 * the toolbar view model come back through the Callbacks methods below.
 */
class EpgDetailActivity: ImageSliderHeaderActivity(), NotificationPermission, NotificationToolbarIconViewModel.Callbacks {
    /**
     * Scoped to this activity by viewModels(); it owns the reminder menu item set up in
     * onCreateOptionsMenu and refreshed in onPrepareOptionsMenu.
     */
    private val notificationToolbarIconViewModel: NotificationToolbarIconViewModel by viewModels()

    private lateinit var adConfig: AdConfig
    private lateinit var liveStreamUtils: LiveStreamUtils

    /**
     * Shared holder for all loaded data: written by the futures in doLoadData, read by displayData
     * and the share action.
     */
    private lateinit var contentAdapter: DataContentAdapter
    private lateinit var contentListAdapter: ContentListAdapter

    private lateinit var deviceNotificationPermission: DeviceNotificationPermission

    /**
     * Last known banner setting; the adapter's adsEnabled is assigned only when it differs from
     * this value, so an unchanged setting never touches the adapter.
     */
    private var bannersEnabled = false
    /**
     * Set once the load chain finishes, on success or failure alike, and never reset here;
     * isDataAvailable reports it.
     */
    private var dataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        adConfig = AdConfig.getInstance()
        liveStreamUtils = LiveStreamUtils(this)

        contentAdapter = DataContentAdapter(this)
        deviceNotificationPermission = DeviceNotificationPermission(this)

        // The fields above are assigned first so they already exist if the base class's onCreate
        // calls overridden methods such as createHeaderAdapter, which reads liveStreamUtils.
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each time the activity reaches STARTED the options menu is rebuilt, so the reminder and
        // cast items match current state; the block is cancelled on stop and runs again on the
        // next start.
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                invalidateOptionsMenu()
            }
        }
    }

    override suspend fun askForPermission(): PermissionState {
        return deviceNotificationPermission.askForPermission()
    }

    override fun getPermissionState(context: ComponentActivity): PermissionState {
        return deviceNotificationPermission.getPermissionState(context)
    }

    /**
     * Always lets the toggle proceed; no condition is checked before a reminder is set.
     */
    override suspend fun preSetNotificationPredicate(notifiable: Notifiable, enabled: Boolean): Boolean {
        return true
    }

    override fun createHeaderAdapter(): ImageSliderHeaderActivity.HeaderAdapter {
        // The live TV header is used only when the live TV feature equals its internal variant and
        // the intent carries both a broadcast and a channel; a channel resolved later in
        // doLoadData does not change this choice.
        return if (liveStreamUtils.app_feature_live_tv == liveStreamUtils.app_feature_live_tv_internal && broadcast != null && channel != null) {
            LiveTvHeaderImageAdapter(this, broadcast, channel)
        } else {
            ImageSliderHeaderActivity.HeaderAdapter(resources.getDimensionPixelSize(R.dimen.imageHeaderHeight))
        }
    }

    override fun createMainContentView(parent: CoordinatorLayout): View {
        // Cleared here; displayData later sets the title from contentAdapter.title.
        title = ""
        contentListAdapter = ContentListAdapter()
        // The layout's root must be a RecyclerView, or this cast throws.
        val view = layoutInflater.inflate(R.layout.activity_epg_detail_content, parent, false) as RecyclerView
        view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Not fixed size, because displayData replaces the whole item list and the content height
        // changes with it.
        view.setHasFixedSize(false)
        view.adapter = contentListAdapter
        return view
    }

    override fun clearUi() {}

    override fun displayData() {
        title = contentAdapter.title

        val images = ArrayList<String?>()
        try {
            // Broadcast images take precedence; the show's single image is used only when the
            // broadcast supplied none.
            val broadcast = contentAdapter.broadcast
            if (broadcast != null) {
                images.addAll(broadcast.images)
            }
            if (images.isEmpty() && !contentAdapter.show.image.isEmpty()) {
                images.add(contentAdapter.show.image)
            }
        } catch (e: NullPointerException) {
            // a missing show or image simply leaves the list empty
        }
        if (images.isEmpty()) {
            // the header needs at least one (empty) entry
            images.add(null)
        } else {
            // The first image is also drawn behind the header as its background.
            ImageLoader.getInstance().displayImage(images[0], headerBackground)
        }
        headerAdapter.imageUris = images
        // Widths are reset because the image list was just replaced.
        headerAdapter.imageWidths = SparseIntArray()
        headerAdapter.notifyDataSetChanged()

        // Items are appended in display order, each only when its data exists. Example: a show
        // opened without broadcast or channel gives title, trailer buttons if it has trailers,
        // description, show meta info, trivia, next broadcasts and external links.
        val items = ArrayList<EpgDetailItemAdapter>()
        items.add(ItemTitle(contentAdapter.title))
        if (contentAdapter.broadcast != null) {
            items.add(ItemBroadcastProgress(contentAdapter.broadcast))
        }
        val show = contentAdapter.show
        if (show != null && show.trailerUrls.size > 0) {
            items.add(ItemActionButtons(contentAdapter.show))
        }
        if (contentAdapter.liveStreamUtils.isLiveTvEnabled() && contentAdapter.channel != null) {
            val liveTvPermission = contentAdapter.liveTvPermission
            // The channel link appears only for a permission state of "playable" or "purchasable".
            if (liveTvPermission != null && ("playable" == liveTvPermission.state
                        || "purchasable" == contentAdapter.liveTvPermission.state)) {
                // The channel's on-air broadcast is passed only when it differs from the shown
                // broadcast; if the shown broadcast is the one on air, the link gets null.
                // Objects.equals treats two nulls as equal.
                val channelBroadcast = if (!Objects.equals(contentAdapter.channelBroadcast, contentAdapter.broadcast)) {
                    contentAdapter.channelBroadcast
                } else {
                    null
                }
                items.add(ItemChannelLink(channelBroadcast, contentAdapter.channel))
            }
        }
        val games = contentAdapter.games
        if (games != null && !games.isEmpty()) {
            items.add(ItemSoccerGames(contentAdapter.games, contentAdapter.onGameClickListener))
        }
        // The broadcast's description wins; the show's is the fallback, and an empty result adds
        // no description item.
        val description = if (contentAdapter.broadcast != null && !TextUtils.isEmpty(contentAdapter.broadcast.description)) {
            contentAdapter.broadcast.description
        } else if (contentAdapter.show != null && !TextUtils.isEmpty(contentAdapter.show.description)) {
            contentAdapter.show.description
        } else {
            ""
        }
        if (!description.isNullOrEmpty()) {
            items.add(ItemDescription(description))
        }
        if (contentAdapter.adsEnabled) {
            val debugOverrideUtil = contentAdapter.debugOverrideUtil
            // The placement id is looked up from the mobile banner mediation string.
            items.add(ItemMobileAd(debugOverrideUtil.getAdPlacementId(debugOverrideUtil.context.getString(R.string.ad_mediation_mobile_banner))))
        }
        // 1: actors, 2: other persons
        if (contentAdapter.broadcast != null && !contentAdapter.broadcast.persons.actors.isEmpty()) {
            items.add(ItemPersonsPreview(contentAdapter.show, contentAdapter.broadcast, contentAdapter.broadcast.persons, 1))
        }
        if (contentAdapter.broadcast != null && !contentAdapter.broadcast.persons.others.isEmpty()) {
            items.add(ItemPersonsPreview(contentAdapter.show, contentAdapter.broadcast, contentAdapter.broadcast.persons, 2))
        }
        // With a broadcast, meta info combines broadcast and show; with only a show, it is built
        // from the show alone.
        if (contentAdapter.broadcast != null) {
            items.add(ItemMetaInfo(contentAdapter.broadcast, contentAdapter.show))
        } else if (contentAdapter.show != null) {
            items.add(ItemMetaInfo(contentAdapter.show))
        }
        val trivia = contentAdapter.trivia
        if (trivia != null && !trivia.isEmpty()) {
            items.add(ItemTriviaPreview(contentAdapter.show, contentAdapter.broadcast, contentAdapter.trivia, contentAdapter.onTriviaClickListener))
        }
        val nextBroadcasts = contentAdapter.nextBroadcasts
        if (nextBroadcasts != null && !nextBroadcasts.isEmpty()) {
            items.add(ItemNextBroadcastsScroller(contentAdapter.nextBroadcasts, contentAdapter.onNextBroadcastClickListener))
        }
        val channel = contentAdapter.channel
        // External links need either a channel or a show; the other may be null.
        if (channel != null || contentAdapter.show != null) {
            items.add(ItemExternalLinks(channel, contentAdapter.show))
        }
        contentListAdapter.itemAdapters = items
        contentListAdapter.notifyDataSetChanged()

        // Rebuilds the menu once the content has been replaced.
        invalidateOptionsMenu()
    }

    override fun doLoadData(): CompletableFuture<*> {
        // Sampled at load start and written into the adapter only in the final whenComplete.
        bannersEnabled = adConfig.isEnabled(AdType.BANNER)

        // Intent extras are copied first; the futures below only fill in what is missing.
        contentAdapter.broadcast = broadcast
        contentAdapter.channel = channel
        contentAdapter.show = show
        val channelsLoader = contentAdapter.channelsLoader
        val api = contentAdapter.api

        // the channel only has to be looked up when a broadcast came without one
        val epgChannels = if (contentAdapter.broadcast != null && contentAdapter.channel == null) {
            channelsLoader.epgChannels
        } else {
            null
        }
        val channelFuture = if (epgChannels != null) {
            // The channel is matched by the broadcast's channelId; no match yields null.
            epgChannels.thenApply<Channel?> { channels ->
                channels.find { it.id == contentAdapter.broadcast.channelId }
            }
        } else {
            CompletableFuture.completedFuture<Channel?>(contentAdapter.channel)
        }
        val showFuture: CompletableFuture<Show?> = if (contentAdapter.broadcast != null && contentAdapter.show == null) {
            // A failed show request yields null instead of failing the whole chain.
            api.api.service.getShow(contentAdapter.broadcast.showId).exceptionally { null }
        } else {
            CompletableFuture.completedFuture(contentAdapter.show)
        }
        // Channel and show are written together once both futures finish; the trivia step reads
        // contentAdapter.show, so it must run after this.
        val channelAndShowLoaded = channelFuture.thenCombine(showFuture) { loadedChannel, loadedShow ->
            contentAdapter.channel = loadedChannel
            contentAdapter.show = loadedShow
            null
        }

        val gameBroadcast = contentAdapter.broadcast
        // Without a broadcast there are no games to look up, so an empty set is used.
        val gamesFuture: CompletableFuture<Collection<GameTeamsContainer>> = if (gameBroadcast == null) {
            CompletableFuture.completedFuture(Collections.emptySet())
        } else {
            // Game links are fetched for the broadcast's start day in the API's zone ("yyyy-MM-dd").
            // Only the links of the broadcast's effectiveGamecard are kept; each gives its game with
            // its two teams.
            val service = contentAdapter.gameLinksLoader.api.api.service
            service.getGameLinksForDay(gameBroadcast.starttime.withZone(Api.TIME_ZONE).toString("yyyy-MM-dd"))
                .thenApply { gameLinks ->
                    gameLinks.filter { link -> link.broadcastId == gameBroadcast.effectiveGamecard }
                }
                .thenCompose { gameLinks ->
                    Futures.parallelBatch(gameLinks) { link ->
                        service.getGame(link.gameId.toString()).thenCombine(service.getCompetitionTeams(link.competitionId)) { game, teams ->
                            GameTeamsContainer.create(game, teams)
                        }
                    }
                }
                .thenApply<Collection<GameTeamsContainer>> { games -> games.filterNotNull() }
                .exceptionally { Collections.emptySet() }
        }
        // Games are written after channel and show; trivia then uses the show as loaded, not just
        // the intent's.
        val gamesAndTriviaLoaded = channelAndShowLoaded.thenCombine(gamesFuture) { _, games ->
            contentAdapter.games = games
            null
        }.thenCompose {
            val triviaShow = contentAdapter.show
            if (triviaShow == null) {
                CompletableFuture.completedFuture<Any?>(null)
            } else {
                // A failed news request leaves trivia null; otherwise the news is stored as a
                // list.
                api.api.service.getNewsForShow(triviaShow.id)
                    .exceptionally { null }
                    .thenApply<Any?> { news ->
                        contentAdapter.trivia = news?.toList()
                        null
                    }
            }
        }

        // One timestamp serves both the on-air check and the one-minute query window, so the two
        // agree.
        val time = DateTime()
        // The channel's current broadcast waits for channelFuture, so a channel that is only looked
        // up for the broadcast counts too. The next broadcasts' checks below read contentAdapter
        // when doLoadData runs, not when the earlier futures complete.
        val channelBroadcastFuture = channelFuture.thenCompose<Broadcast?> { resolvedChannel ->
          if (resolvedChannel != null && contentAdapter.liveStreamUtils.isLiveTvEnabled()) {
            val currentBroadcast = contentAdapter.broadcast
            // The shown broadcast is reused when it runs at this moment on the resolved channel;
            // otherwise the channel's broadcasts for the next minute are fetched and the first is
            // taken, with null on failure or an empty result.
            if (currentBroadcast != null && currentBroadcast.runsDuringTime(time)
                && currentBroadcast.channelId == resolvedChannel.id) {
                CompletableFuture.completedFuture<Broadcast?>(contentAdapter.broadcast)
            } else {
                BroadcastsLoader
                    .getInstance(contentAdapter.context)
                    .getBroadcasts(resolvedChannel, Interval(time, time.plusMinutes(1)))
                    .exceptionally { null }
                    .thenApply<Broadcast?> { broadcasts -> broadcasts?.firstOrNull() }
            }
          } else {
            CompletableFuture.completedFuture<Broadcast?>(null)
          }
        }
        // Writes happen in a fixed sequence: channel and show, games, trivia, channel broadcast,
        // next broadcasts, then live TV permission.
        val channelBroadcastLoaded = gamesAndTriviaLoaded.thenCombine(channelBroadcastFuture) { _, channelBroadcast ->
            contentAdapter.channelBroadcast = channelBroadcast
            null
        }

        val nextBroadcastsFuture: CompletableFuture<List<Pair<Broadcast, Channel?>>?> =
            if (contentAdapter.show != null && contentAdapter.broadcast == null && contentAdapter.channel == null) {
                val start = DateTime()
                val end = start.plusDays(7)
                api.api.service.getNextBroadcasts(
                    contentAdapter.show.id,
                    start.toString(DateTimeFullSerializer.FORMATTER),
                    end.toString(DateTimeFullSerializer.FORMATTER),
                ).thenApply { broadcasts ->
                    broadcasts.filter { it.starttime.isAfter(start) }
                }.thenCombine(epgChannels ?: channelsLoader.epgChannels) { broadcasts, channels ->
                    broadcasts.map { nextBroadcast ->
                        Pair.create<Broadcast, Channel?>(nextBroadcast, channels.find { it.id == nextBroadcast.channelId })
                    }
                }.exceptionally { null }
            } else {
                // In every other case an empty list is stored, not null.
                CompletableFuture.completedFuture(Collections.emptyList())
            }
        val nextBroadcastsLoaded = channelBroadcastLoaded.thenCombine(nextBroadcastsFuture) { _, nextBroadcasts ->
            contentAdapter.nextBroadcasts = nextBroadcasts
            null
        }

        // The permission is fetched only once a channel is known; a failed request or no entry for
        // that channel id yields null.
        val liveTvPermissionFuture: CompletableFuture<LiveTvPermission?> = channelFuture.thenCompose<LiveTvPermission?> { permissionChannel ->
          if (permissionChannel == null) {
            CompletableFuture.completedFuture<LiveTvPermission?>(null)
          } else {
            api.api.service
                .liveTvPermissions
                .exceptionally { null }
                .thenApply<LiveTvPermission?> { permissions ->
                    permissions?.find { it.channelId == permissionChannel.id }
                }
          }
        }
        val liveTvPermissionLoaded = nextBroadcastsLoaded.thenCombine(liveTvPermissionFuture) { _, liveTvPermission ->
            contentAdapter.liveTvPermission = liveTvPermission
            null
        }

        // whenComplete runs whether the chain succeeded or failed, and the returned future still
        // carries any exception.
        return liveTvPermissionLoaded.whenComplete { _, _ ->
            // make sure adsEnabled was set
            if (bannersEnabled != contentAdapter.adsEnabled) {
                contentAdapter.adsEnabled = bannersEnabled
            }
            dataLoaded = true
        }
    }

    override fun isDataAvailable(): Boolean {
        return dataLoaded
    }

    override fun onResume() {
        super.onResume()
        // The setting changed while the activity was away; for a boolean, flipping gives the new
        // value.
        if (bannersEnabled != adConfig.isEnabled(AdType.BANNER)) {
            bannersEnabled = !bannersEnabled
            if (bannersEnabled != contentAdapter.adsEnabled) {
                contentAdapter.adsEnabled = bannersEnabled
            }
        }

        val params: MutableMap<String, String> = HashMap()
        if (broadcast != null) {
            params["show_title"] = broadcast?.title ?: ""
        } else if (show != null) {
            params["show_title"] = show?.title ?: ""
        }
    }

    override fun isDataOutdated() {}
    override fun setUpdating(updating: Boolean) {}
    override fun onStart() {
        super.onStart()
        // Registered on start and unregistered on stop, so onEvent is only delivered while the
        // activity is started.
        BaseApplication.EVENT_BUS.register(this)
    }

    override fun onStop() {
        BaseApplication.EVENT_BUS.unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.epg_detail_menu, menu)
        // The cast item needs both the resource flag and a live TV channel in the intent.
        if (resources.getBoolean(R.bool.cast_icon_tv_detail)) {
            if (channel?.livetv == true) {
                onCreateCastMenu(menu, menuInflater)
            }
        }
        // The repositories must be a RepositoriesImpl; the cast throws otherwise.
        notificationToolbarIconViewModel.onCreateOptionsMenu(
            menu = menu,
            menuItemId = R.id.menu_item_reminder,
            owner = this,
            repository = (getDataRepositories() as RepositoriesImpl).notifications,
            permission = this,
            callbacks = this,
        )
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // The reminder icon is shown only when the intent's broadcast starts in the future; with
        // no broadcast it is hidden.
        notificationToolbarIconViewModel.onPrepareOptionsMenu(
            menu = menu,
            menuItemId = R.id.menu_item_reminder,
            iconId = R.drawable.icon_reminder,
            iconUnselectedId = R.drawable.icon_reminder_off,
            toolbarIconVisibility = {
                val broadcast = broadcast
                broadcast?.starttime?.isAfterNow ?: false
            },
        )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_share) {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_broadcast_subject))
            val title = contentAdapter.title
            // Loaded values are preferred, with the intent extras as fallback.
            val broadcast = contentAdapter.broadcast ?: broadcast
            val channel = contentAdapter.channel ?: channel
            val show = contentAdapter.show ?: show
            // Broadcast text needs both broadcast and channel; otherwise show text is used, and
            // with neither the click is consumed without sharing.
            if (broadcast != null && channel != null) {
                val time: String = DateUtil.toLocalString(getString(R.string.date_format_time_minutes), broadcast.starttime)
                val date: String = DateUtil.toLocalString(getString(R.string.date_format_date), broadcast.starttime)
                // The link is built from the broadcast's show id and its own id.
                val link = getString(R.string.link_target_broadcast, broadcast.showId, broadcast.id)
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.share_broadcast_text, title, date, time, channel.name, link)
                )
            } else if (show != null) {
                val link = getString(R.string.link_target_show, show.id)
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_show_text, title, link))
            } else {
                return true
            }
            sendIntent.type = "text/plain"
            val share = Intent.createChooser(sendIntent, getString(R.string.share_broadcast_title))
            navigate(IntentNavigationTarget(share))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdConfigChangedEvent) {
        if (event.adType == AdType.BANNER) {
            bannersEnabled = adConfig.isEnabled(AdType.BANNER)
            if (bannersEnabled != contentAdapter.adsEnabled) {
                contentAdapter.adsEnabled = bannersEnabled
            }
        }
    }

    override fun onNotificationChanged(notifiable: Notifiable, enabled: Boolean) {
        // A toast appears only when a reminder is turned off, but a tracking event is sent either
        // way, titled "unknown" when there is no broadcast.
        if (!enabled) {
            Toast.makeText(this, getString(R.string.reminder_unset), Toast.LENGTH_SHORT).show()
        }

        val params = mapOf(
            "title" to (broadcast?.title ?: "unknown")
        )

        if (enabled) {
            getTracking(getModules()).sendEvent(event("show_alarm_reminder_on") { params })
        } else {
            getTracking(getModules()).sendEvent(event("show_alarm_reminder_off") { params })
        }
    }

    override fun onNotificationsBlocked() {
        displayNotificationsBlockedDialog()
    }

    companion object {
        private const val EXTRA_BROADCAST = "broadcast"
        private const val EXTRA_CHANNEL = "channel"
        private const val EXTRA_SHOW = "show"

        /**
         * These read the intent extras again on every access and return null when an extra is
         * absent.
         */
        private val EpgDetailActivity.broadcast: Broadcast?
            get() = IntentCompat.getParcelableExtra(intent, EXTRA_BROADCAST, Broadcast::class.java)

        private val EpgDetailActivity.channel: Channel?
            get() = IntentCompat.getParcelableExtra(intent, EXTRA_CHANNEL, Channel::class.java)

        private val EpgDetailActivity.show: Show?
            get() = IntentCompat.getParcelableExtra(intent, EXTRA_SHOW, Show::class.java)

        /**
         * Only broadcast and channel extras are set here, each only when non-null; the show extra
         * is never put by this method.
         */
        fun createIntent(context: Context, broadcast: Broadcast?, channel: Channel? = null): Intent {
            val intent = Intent(context, EpgDetailActivity::class.java)
            if (broadcast != null) intent.putExtra(EXTRA_BROADCAST, broadcast)
            if (channel != null) intent.putExtra(EXTRA_CHANNEL, channel)
            return intent
        }
    }
}
