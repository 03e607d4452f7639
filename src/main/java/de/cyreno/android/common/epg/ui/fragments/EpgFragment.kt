/*
 * Shows a vertical EPG list of the user's channels, each with its broadcasts around one shared epg
 * time, with native, video-banner and in-house ad placements. Data enters either from the
 * preloader store, which isDataAvailable takes once, or from doLoadData, which seeds an empty list
 * per channel and queues updateEpgData on a single-thread executor. updateEpgData asks
 * BroadcastsLoader for missing time windows, merges the results into sorted lists in epgData and
 * posts EpgDataChange per channel. Time requests and drags arrive as main-thread events, reload
 * around the new time and hand the time to the adapter after a 100 ms delay. A login change, seen
 * in onResume or through UserDataChangedEvent, clears the list and reloads.
 */
package de.cyreno.android.common.epg.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.tv.android.util.DimensionsKt
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.ads.mobile.decoration.BannerAdDecoration
import de.cyreno.android.common.ads.mobile.native_ads.NativeAdRenderer
import de.cyreno.android.common.ads.mobile.ui.MobileAdDelegate
import de.cyreno.android.common.app.ActivityResultTarget
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.cast.controller.onCreateCastMenu
import de.cyreno.android.common.data.preloader.DataPreloadHelper
import de.cyreno.android.common.data.preloader.Preloader
import de.cyreno.android.common.databinding.FragmentEpgListBinding
import de.cyreno.android.common.epg.data.BroadcastsLoader
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.epg.data.EpgInitialDataPackage
import de.cyreno.android.common.epg.ui.EpgEvents
import de.cyreno.android.common.epg.ui.EpgUtils
import de.cyreno.android.common.epg.ui.activities.EpgChannelSettingsActivity
import de.cyreno.android.common.epg.ui.adapter.EpgChannelAdapter
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.in_house_ads.InHouseAdDelegate
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.tv.android.tracking.createScreenViewEvent
import de.tv.android.tracking.getTracking
import de.tv.android.util.runOnMainThread
import de.tv.module_locator.getModules
import java.lang.ref.SoftReference
import java.util.HashMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java8.util.Optional
import java8.util.concurrent.CompletableFuture
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.Minutes

/**
 * Relies on the parent for epgTime, updating, list and dataController; this class fills and
 * displays epgData and reacts to time and login events.
 */
class EpgFragment : EpgPickerFragment() {
    /** The channel settings, as the live-TV overview opens them: a change loads the chosen channels. */
    val settingsActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) dataController.loadData()
    }
    /**
     * Each channel maps to its broadcasts in start order. Executor tasks and loader callbacks
     * write it while the adapter reads it on the main thread, and displayData hands the adapter
     * this same map, so later per-channel replacements are visible to it.
     */
    val epgData: ConcurrentHashMap<Channel, MutableList<Broadcast>> = ConcurrentHashMap()
    /**
     * Keyed by channel id; holds the latest pending broadcast request for each channel so that the
     * next updateEpgData pass can cancel it before starting another.
     */
    val channelDataRequest = HashMap<String, CompletableFuture<*>>()
    /**
     * Runs updateEpgData passes one at a time off the main thread; onDestroy shuts it down.
     */
    private val epgUpdateExecutor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Null until channels come from the preloader or ChannelsLoader; onResume treats null as a
     * reason to reload.
     */
    var channels: List<Channel>? = null
    lateinit var listAdapter: EpgChannelAdapter

    // Business Components
    lateinit var actingUser: ActingUser
    lateinit var epgUtils: EpgUtils
    lateinit var inHouseAdDelegate: InHouseAdDelegate
    lateinit var mobileAdDelegate: MobileAdDelegate
    lateinit var dataPreloadHelper: DataPreloadHelper

    /**
     * Sender of the last EpgTimeRequest; both the request and drag handlers pass it to
     * distributeTime.
     */
    var pendingTimeDistributionSender: Channel? = null
    var userLoginState = false
    /**
     * Cancel handle for the pending delayed distributeTime call; each handler invokes it before
     * scheduling a new one, so at most one call is pending.
     */
    var cancelWaveAnimation: (() -> Unit)? = null
    var iap_ad_show_in_epg = false

    /**
     * Builds helpers and the adapter before any view exists. userLoginState records the login
     * state now so later checks can spot a change. The channel click handler reads epgTime when
     * clicked, not when created.
     */
    override fun init() {
        iap_ad_show_in_epg = resources.getBoolean(R.bool.iap_ad_show_in_epg)
        actingUser = ActingUser.getInstance(requireActivity())
        epgUtils = EpgUtils(requireActivity())
        mobileAdDelegate = MobileAdDelegate(requireContext())
        dataPreloadHelper = DataPreloadHelper(requireActivity())
        userLoginState = actingUser.isLoggedIn
        listAdapter = EpgChannelAdapter().apply {
            onBroadcastClickListener = { broadcast -> epgUtils.openBroadcast(broadcast) }
            onChannelClickListener = { channel -> epgUtils.openChannel(channel, epgTime) }
        }
    }

    /**
     * After the parent sets up the list, adds the EPG-specific ad renderer, the video-banner
     * decoration and item spacing.
     */
    override fun doInitViews(view: View) {
        super.doInitViews(view)

        // Init in-house ads
        inHouseAdDelegate = InHouseAdDelegate(requireActivity(), viewLifecycleOwner)

        // Init ads
        mobileAdDelegate.apply {
            nativeAdRenderer = EpgChannelNativeAdRenderer()
            videoBannerDecoration = EpgChannelVideoBannerDecoration()
        }

        // Init Recycler View
        val spacing = DimensionsKt.getPx(4)
        list.addItemDecoration(SpacingDecoration(1, spacing).apply {
            addStartSpacing = true
        })

        // Manually refresh Toolbar title
        updateToolbarTitle(epgTime)
    }

    /**
     * Loads preloaded data at most once, then reports data as available only when epgData has
     * entries and the parent also agrees. Without preloaded data, epgData keeps whatever an
     * earlier load left in it.
     */
    override fun isDataAvailable(): Boolean {
        // Check if there is initData from the preloader and store it in this object
        val annotation = activity!!.javaClass.getAnnotation(Preloader::class.java)
        val initData: EpgInitialDataPackage? = if (annotation != null) {
            // A preloader whose dataClass is another type only logs a warning; initData stays null
            // and normal loading follows.
            if (annotation.dataClass != EpgInitialDataPackage::class) {
                Log.w("data", String.format("type mismatch in preloader: %s != %s",
                    annotation.dataClass.java.simpleName, "EpgInitialDataPackage"))
                null
            } else {
                // remove takes the entry out of the store, so a second call gets nothing; a soft
                // reference whose object was already collected also gives null.
                val reference = DataPreloadHelper.store?.remove(annotation.key) as SoftReference<*>?
                if (reference != null && reference.get() != null
                    && EpgInitialDataPackage::class.java.isInstance(reference.get())) {
                    EpgInitialDataPackage::class.java.cast(reference.get())
                } else {
                    null
                }
            }
        } else {
            null
        }
        // Preloaded data replaces both the channel list and all broadcasts rather than merging
        // with them.
        initData?.also { initialData ->
            epgData.clear()
            channels = initialData.channels
            epgData.putAll(initialData.broadcastData)
        }

        // Check if we have any data
        return !epgData.isEmpty() && super.isDataAvailable()
    }

    /**
     * Kotlin's != compares the lists by equals, so an equal channel list skips reseeding and only
     * posts a time request with a null sender for the current epg time.
     */
    override fun doLoadData(): CompletableFuture<*> =
        ChannelsLoader.getInstance(requireActivity()).epgUserChannels.thenAccept { channels ->
            if (channels != this.channels) {
                this.channels = channels

                // create an empty data entry for each channel
                epgData.clear()
                // Empty lists give no data interval, so the next updateEpgData pass asks for the
                // wide window around epgTime for every channel.
                for (channel in this.channels!!) {
                    epgData[channel] = ArrayList()
                }

                // trigger data loading for the current position
                epgUpdateExecutor.execute { updateEpgData() }
            } else {
                // request the current epg time again
                EpgEvents.EVENT_BUS.post(EpgEvents.EpgTimeRequest(null, epgTime))
            }
        }

    /**
     * Requests missing broadcasts around the current epg time for every channel.
     */
    fun updateEpgData() {
        // For each channel: inside the loaded range, asks for 3 more hours before the first
        // broadcast or after the last when two or fewer remain on that side. Example: 5
        // broadcasts, index 1 for epgTime: before = 1, so the 3 hours before the first start are
        // added; after = 5 - 1 - 1 = 3, so nothing is added after.
        for (channel in epgData.keys) {
            val broadcasts = epgData[channel]!!
            val datainterval = EpgUtils.getDataInterval(broadcasts, Minutes.ONE)
            val intervals: MutableList<Interval> = ArrayList()
            if (datainterval != null && datainterval.contains(epgTime)) {
                // A local copy pins one epgTime for all checks in this channel while the main
                // thread may change the property.
                val epgTime = epgTime
                val broadcastIdx = EpgUtils.getIndexForTime(broadcasts, epgTime)
                // Math.max clamps a negative index to 0, and the after-count to 0 too.
                val bCountBefore = Math.max(broadcastIdx, 0)
                val bCountAfter = Math.max(broadcasts.size - broadcastIdx - 1, 0)
                if (bCountBefore <= 2) {
                    val ref = broadcasts[0]
                    intervals.add(Interval(ref.starttime.minusHours(3), ref.starttime))
                }
                if (bCountAfter <= 2) {
                    val ref = broadcasts[broadcasts.size - 1]
                    intervals.add(Interval(ref.endtime, ref.endtime.plusHours(3)))
                }
            } else {
                // No data, or epgTime outside it: a 10-hour window centred on epgTime, e.g. 20:00
                // gives 15:00 to 01:00.
                intervals.add(Interval(epgTime.minusHours(5), epgTime.plusHours(5)))
            }

            if (!intervals.isEmpty()) {
                val channelId = channel.id
                // Cancels the channel's earlier request, with interruption allowed, so its results
                // are not merged after the new request begins.
                Optional.ofNullable<CompletableFuture<*>>(channelDataRequest[channelId]).ifPresent { r -> r.cancel(true) }
                // Loads each interval in parallel and pairs every result with its interval so the
                // merge knows which window it covered.
                channelDataRequest[channelId] = Futures.parallelBatch(intervals) { interval: Interval ->
                    BroadcastsLoader.getInstance(requireActivity()).getBroadcasts(channel, interval)
                        .thenApply { result -> Pair(interval, result) }
                }.thenAccept { results ->
                    // Combine and sort all returned results
                    val newResult = TreeSet<Broadcast>()
                    var update = false
                    // The reference range is read from the current data when the results arrive,
                    // not when the request was made.
                    val referenceInterval = EpgUtils.getDataInterval(epgData[channel]!!, Minutes.ZERO)
                    for (pair in results) {
                        val interval = pair.first
                        // Keep the existing data if the loaded interval overlaps or touches it
                        update = if (referenceInterval != null) {
                            referenceInterval.overlaps(interval) || referenceInterval.abuts(interval)
                        } else false
                        newResult.addAll(pair.second)
                    }

                    // Update data and notify listeners
                    if (update) newResult.addAll(epgData[channel]!!)
                    // When update is false, the channel's list holds only the newly loaded
                    // broadcasts, so a jump far away from the loaded range drops the old one; the
                    // TreeSet has already sorted and removed duplicates by Broadcast's ordering.
                    epgData[channel] = ArrayList(newResult)
                    EpgEvents.EVENT_BUS.post(EpgEvents.EpgDataChange(channel))
                }
            }
        }
    }

    override fun clearUi() {
        listAdapter.clearItems()
    }

    /**
     * Does nothing while epgData is empty. Otherwise wires the ad delegate to the list with the
     * first mobile ad at position 5, rebuilds one item per channel, refreshes the whole adapter,
     * then loads ad placements.
     */
    override fun displayData() {
        // EPG data
        if (epgData.isNotEmpty()) {
            // Display ad placements
            mobileAdDelegate.callback = MobileAdDelegate.DefaultCallback()
            mobileAdDelegate.recyclerView = list
            mobileAdDelegate.firstMobilePosition = 5
            listAdapter.viewLifecycleOwner = viewLifecycleOwner
            // A local copy lets the null check smart-cast the mutable channels property.
            val channels = channels
            if (channels != null) {
                listAdapter.channels = channels
                listAdapter.epgData = epgData
                listAdapter.epgTime = epgTime
                val channelItems = ArrayList<EpgChannelAdapter.ChannelItem>()
                for (channel in channels) {
                    channelItems.add(listAdapter.ChannelItem(channel))
                }
                listAdapter.items.clear()
                listAdapter.items.addAll(channelItems)
                listAdapter.notifyDataSetChanged()
            }
            // In-house ads get the adapter as callback only when the iap_ad_show_in_epg resource
            // is true.
            mobileAdDelegate.loadAdPlacements()
            // Set callback for InHouseAdDelegate
            if (iap_ad_show_in_epg) inHouseAdDelegate.setCallback(listAdapter)
        }
    }

    override fun getToolbarTitle(activity: NavigationFragmentActivity): String {
        return activity.getString(R.string.lbl_epg)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun getListAdapter(): RecyclerView.Adapter<*> {
        return listAdapter
    }

    /**
     * The cast menu is added only when the cast_icon_epg resource is true.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.epg_main_menu, menu)
        if (resources.getBoolean(R.bool.cast_icon_epg)) {
            requireActivity().onCreateCastMenu(menu, inflater)
        }
    }

    /**
     * Only the settings item is handled here; it opens channel settings through
     * settingsActivityLauncher so that its result triggers the reload. Every other item goes to
     * the parent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_item_settings) return super.onOptionsItemSelected(item)
        requireActivity().navigate(ActivityResultTarget(settingsActivityLauncher, Intent(requireContext(), EpgChannelSettingsActivity::class.java)))
        return true
    }

    /**
     * The binding receives updating and epgTime once, at inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentEpgListBinding>(inflater,
            R.layout.fragment_epg_list, container, false)
        binding.loadingSoft = updating
        binding.epgTime = epgTime
        return binding.root
    }

    /**
     * shutdown lets queued updateEpgData passes finish but accepts no new ones.
     */
    override fun onDestroy() {
        super.onDestroy()
        epgUpdateExecutor.shutdown()
        mobileAdDelegate.onDestroy()
    }

    /**
     * Stores the new time, queues a reload around it, then replaces any pending distribution with
     * one 100 ms later. Requests arriving within 100 ms of each other therefore end in one
     * distributeTime call, which reads epgTime when it runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: EpgEvents.EpgTimeRequest) {
        this.epgTime = request.epgTime
        epgUpdateExecutor.execute { updateEpgData() } // Update epg data based on time
        pendingTimeDistributionSender = request.sender
        cancelWaveAnimation?.invoke()
        cancelWaveAnimation = null
        // The sender is copied now, but epgTime is read only when the delayed call runs.
        val sender = pendingTimeDistributionSender
        cancelWaveAnimation = runOnMainThread(100) { listAdapter.distributeTime(epgTime, sender) }
        updateToolbarTitle(epgTime)
    }

    /**
     * Sends a screen-view event only when the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            createScreenViewEvent(this)?.also { getTracking(getModules(requireContext())).sendEvent(it) }
        }
    }

    /**
     * Catches login changes made while stopped, when UserDataChangedEvent is not received, and
     * reloads if channels were never loaded. The ad part stores the current enabled state and
     * calls the callback only when it differs from the stored one.
     */
    override fun onResume() {
        super.onResume()
        // If the login state has changed since we were last resumed, update the data.
        // Also reload the channel list if there is no data at all
        if (userLoginState != actingUser.isLoggedIn || channels == null) {
            userLoginState = actingUser.isLoggedIn
            clearUi()
            dataController.loadData()
        }
        val adConfigDelegate = mobileAdDelegate.adConfigDelegate
        val enabled = adConfigDelegate.adConfig.isEnabled(adConfigDelegate.adTypeScope)
        if (adConfigDelegate.adsEnabled != enabled) {
            adConfigDelegate.adsEnabled = enabled
            adConfigDelegate.callback?.onAdConfigChanged(enabled)
        }
    }

    /**
     * Both registrations are undone in onStop, so user events and ad config events only arrive
     * between start and stop.
     */
    override fun onStart() {
        super.onStart()
        ActingUser.EVENT_BUS.register(this)
        BaseApplication.EVENT_BUS.register(mobileAdDelegate.adConfigDelegate)
    }

    override fun onStop() {
        ActingUser.EVENT_BUS.unregister(this)
        BaseApplication.EVENT_BUS.unregister(mobileAdDelegate.adConfigDelegate)
        super.onStop()
    }

    /**
     * Does nothing if the activity is not an AppCompatActivity or has no action bar.
     */
    fun updateToolbarTitle(time: DateTime) {
        // Refresh Toolbar title
        (activity as? AppCompatActivity)?.supportActionBar?.title = epgUtils.getEpgTimeText(time)
    }

    /**
     * Same check as in onResume, for changes that happen while the fragment is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActingUser.UserDataChangedEvent) {
        // If the login state has changed while the fragment is running,
        // clear UI and reload the data.
        if (userLoginState != event.actingUser.isLoggedIn) {
            userLoginState = event.actingUser.isLoggedIn
            clearUi()
            dataController.loadData()
        }
    }

    /**
     * The title follows drag.currentTime, while the delayed distribution sends the stored epgTime
     * with the last request's sender.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(drag: EpgEvents.EpgTimeDrag) {
        cancelWaveAnimation?.invoke()
        cancelWaveAnimation = null
        val sender = pendingTimeDistributionSender
        cancelWaveAnimation = runOnMainThread(100) { listAdapter.distributeTime(epgTime, sender) }
        updateToolbarTitle(drag.currentTime)
    }

    class EpgChannelNativeAdRenderer : NativeAdRenderer
    class EpgChannelVideoBannerDecoration : BannerAdDecoration {
        /**
         * Because attachToRoot is true, inflate returns the container itself, so findViewById
         * searches the whole container for the view with id container.
         */
        override fun decorateAdView(container: ViewGroup): ViewGroup {
            val rootView = LayoutInflater.from(container.context).inflate(R.layout.video_banner_epg_channel, container, true)
            return rootView.findViewById(R.id.container)
        }
    }
}
