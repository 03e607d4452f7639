/*
 * Shows the user's live TV channels in a grid, one card per channel with its broadcasts, plus ads
 * placed by an ads manager. onCreate sets up the ads manager, onCreateView inflates the binding
 * and gets the view model, and onViewCreated wires the grid, the adapter and its click callbacks
 * before observing the channel list. The observer uses the adapter and binding, so those lateinit
 * fields must be set before it runs. Clicks open the player or broadcast detail, or pin a
 * home-screen shortcut through ShortcutIconLoadingListener, and an OK result from the settings
 * screen reloads the channel data.
 */
package de.cyreno.android.common.livetv.ui.overview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.nostra13.universalimageloader.core.ImageLoader
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.ads.mobile.decoration.GridCardBannerAdDecoration
import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager
import de.cyreno.android.common.app.ActivityResultTarget
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.cast.controller.onCreateCastMenu
import de.cyreno.android.common.databinding.FragmentRecyclerViewBinding
import de.cyreno.android.common.epg.ui.activities.EpgChannelSettingsActivity
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.in_house_ads.InHouseAdDelegate
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity
import de.cyreno.android.common.ui.activities.ToolbarTitleSetter
import de.cyreno.android.common.ui.error.UIException
import de.cyreno.android.common.ui.util.item_decorators.GridOffsetDecoration
import de.cyreno.em2016.R
import java8.util.Maps
import java8.util.function.BiConsumer
import java8.util.function.Consumer
import java8.util.function.Supplier

class LiveTvOverviewFragment : Fragment(), ToolbarTitleSetter {
	/**
	 * Registered in a property initializer because registerForActivityResult must be called before
	 * the fragment reaches STARTED. Only RESULT_OK is handled, so a cancelled settings screen
	 * leaves the list as it is.
	 */
	val settingsActivityLauncher = registerForActivityResult(
			ActivityResultContracts.StartActivityForResult()) {
		if (it.resultCode == Activity.RESULT_OK) {
			// Reload the channel data after the channel settings were changed
			val channels = viewModel.liveTvData.channels
			// The supplier returns a future, and setData runs only once that future completes.
			channels.channelDataSupplier.get().thenAccept { data -> channels.setData(data) }
		}
	}
	lateinit var binding: FragmentRecyclerViewBinding
	lateinit var viewModel: LiveTvOverviewViewModel
	lateinit var adapter: LiveStreamChannelsOverviewAdapter
	lateinit var adsManager: AMLAdsManager
	lateinit var inHouseAdDelegate: InHouseAdDelegate
	/**
	 * Read from resources in onCreate, so it can differ per configuration; used as the grid's span
	 * count.
	 */
	var cardColumnCount: Int = 0
	override fun getToolbarTitle(activity: NavigationFragmentActivity?): String {
		// Throws if no activity is passed, since the title string needs a context.
		return activity!!.getString(R.string.title_live_stream_overview)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		cardColumnCount = resources.getInteger(R.integer.cardColumnCount)
		adsManager = AMLAdsManager(requireActivity())
		adsManager.adIntervalSupplier = Supplier { 6 }
		adsManager.videoBannerDecoration = GridCardBannerAdDecoration()
		adsManager.bindLifecycle(lifecycle)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.epg_main_menu, menu)
		// The cast button is added only when this resource flag is true.
		if (resources.getBoolean(R.bool.cast_icon_live_tv))
			requireActivity().onCreateCastMenu(menu, inflater)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Without this call onCreateOptionsMenu is never invoked and the settings item would not
		// appear.
		setHasOptionsMenu(true)
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recycler_view, container, false)
		binding.loadingSoft = ObservableBoolean(false)
		// Scoped to this fragment, so channelBroadcastMap outlives view recreation and
		// configuration changes.
		viewModel = ViewModelProvider(this).get(LiveTvOverviewViewModel::class.java)
		return binding.root
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.menu_item_settings) {
			requireActivity().navigate(
					ActivityResultTarget(settingsActivityLauncher, Intent(requireContext(), EpgChannelSettingsActivity::class.java)))
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val itemOffset = resources.getDimensionPixelSize(R.dimen.card_vertical_margin)
		val itemOffsetHor = resources.getDimensionPixelSize(R.dimen.card_horizontal_margin)
		binding.list.setPadding(0, itemOffset, 0, itemOffset)
		// Lets cards scroll through the top and bottom padding instead of being cut off at it.
		binding.list.clipToPadding = false
		val layoutManager = GridLayoutManager(activity, cardColumnCount)
		layoutManager.spanSizeLookup = SpanSizeLookup(cardColumnCount)
		adapter = LiveStreamChannelsOverviewAdapter(requireContext())
		binding.list.layoutManager = layoutManager
		binding.list.addItemDecoration(
				GridOffsetDecoration(GridOffsets(itemOffsetHor, itemOffset), layoutManager, false))
		binding.list.adapter = adapter
		adapter.onChannelClickListener = Consumer { channel: Channel ->
			requireActivity().navigate(IntentNavigationTarget(LiveTvPlayerActivity.createIntent(requireActivity(), channel)))
		}
		adapter.onBroadcastClickListener = BiConsumer { channel: Channel, broadcast: Broadcast ->
			requireActivity().navigate(IntentNavigationTarget(EpgDetailActivity.createIntent(requireActivity(), broadcast, channel)))
		}
		adapter.onShortcutClickListener = Consumer { channel: Channel ->
			// Loads the channel logo and pins a shortcut once it is available
			ImageLoader.getInstance().loadImage(channel.logoUrl, ShortcutIconLoadingListener(this, channel))
		}
		// Called after the click listeners are attached, so the adapter handed to the ads manager
		// is fully configured.
		adsManager.setAdsAdapter(adapter)
		inHouseAdDelegate = InHouseAdDelegate(requireActivity(), this)

		// When live TV is unavailable, the geo-lock error is shown and the method returns before
		// observing, so the list stays empty.
		if (!viewModel.liveStreamUtils.isLiveTvEnabled()) {
			binding.loadingUi.onError(UIException(getString(R.string.livetv_geo_lock)).message, false)
			return
		}

		viewModel.liveTvData.userLiveTvChannels.data.observe(viewLifecycleOwner) { channels ->
			if (channels == null)
				binding.loadingUi.setLoading(true)
			else {
				binding.loadingUi.setLoading(false)
				with(adapter) {
					lifecycleOwner = viewLifecycleOwner
					// Each emission rebuilds the whole list, notifying one insertion per channel.
					clearItems()
					for (channel in channels) {
						// The broadcast LiveData is created once per channel and reused from the
						// view model's map on later emissions, so rebuilding the list does not
						// refetch broadcasts.
						val item = ChannelItem(channel.channel,
								Maps.computeIfAbsent(viewModel.channelBroadcastMap, channel.channel) { key ->
									viewModel.createBroadcastLiveData(key)
								},
								viewLifecycleOwner)
						items.add(item)
						notifyItemInserted(items.size - 1)
					}
				}
				// Empty is not the same as loading: an empty list shows an error instead of the
				// grid.
				if (channels.isEmpty())
					binding.loadingUi.onError(getString(R.string.livetv_error_empty), false)
				else {
					adsManager.needsAds()
					if (!resources.getBoolean(R.bool.iap_ad_show_in_livetv)) {
						// Returns only from the observer lambda, so the in-house ad callback is
						// not set when the flag is false.
						return@observe
					}
					inHouseAdDelegate.setCallback(adapter)
				}
			}
		}
	}

	inner class GridOffsets(
			horizontalOffset: Int,
			verticalOffset: Int) : GridOffsetDecoration.DefaultOffset(horizontalOffset, verticalOffset) {
		override fun getMargin(position: Int): Int {
			// Mobile ad rows get no margin, so they fill the full width, and every other row keeps
			// the default margin.
			return if (adapter.getItemViewType(position) == R.id.view_type_default_mobile_ad) 0 else margin
		}
	}

	inner class SpanSizeLookup(private val gridSpanCount: Int) : GridLayoutManager.SpanSizeLookup() {
		override fun getSpanSize(position: Int): Int {
			return when (adapter.getItemViewType(position)) {
				// With cardColumnCount 2, a channel or in-house ad card takes 1 of the 2 spans, so
				// two sit side by side. Every other view type takes both spans and fills its own
				// row.
				R.id.view_type_livestream_channel_card, R.id.view_type_livestream_iap_ad_card -> 1
				else -> gridSpanCount
			}
		}
	}
}
