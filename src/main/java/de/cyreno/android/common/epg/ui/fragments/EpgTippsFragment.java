/*
 * Shows one day's TV tipps as cards in a grid, with ad slots mixed in, and scrolls to the first
 * regular tipp at or after the time the user picked. init creates the loaders, adapter and ad
 * delegate, and setup splits epgTime into the exact displayTime and the start of that day.
 * doLoadData then chains futures that fill channelIdMap and tippsData. displayData copies that
 * data into the adapter, or shows an error text with a clickable link. Time-request events either
 * just scroll or reload a new day, and onResume reloads when the login state changed and re-checks
 * whether ads are enabled.
 */
package de.cyreno.android.common.epg.ui.fragments;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.binaryfork.spanny.Spanny;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.ads.mobile.decoration.GridCardBannerAdDecoration;
import de.cyreno.android.common.ads.mobile.native_ads.NativeAdRenderer;
import de.cyreno.android.common.ads.mobile.ui.AdConfigLifecycleDelegate;
import de.cyreno.android.common.ads.mobile.ui.MobileAdDelegate;
import de.cyreno.android.common.app.BaseApplication;
import de.cyreno.android.common.databinding.FragmentEpgListBinding;
import de.cyreno.android.common.epg.data.BroadcastTippWrapper;
import de.cyreno.android.common.epg.data.ChannelsLoader;
import de.cyreno.android.common.epg.data.TippsLoader;
import de.cyreno.android.common.epg.ui.EpgEvents;
import de.cyreno.android.common.epg.ui.EpgUtils;
import de.cyreno.android.common.epg.ui.adapter.EpgTippsBroadcastAdapter;
import de.cyreno.android.common.in_house_ads.InHouseAdDelegate;
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.util.item_decorators.GridOffsetDecoration;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.tv.android.tracking.ModuleKt;
import de.tv.android.tracking.ScreensKt;
import de.tv.android.tracking.TrackingEvent;
import de.tv.module_locator.ModuleLocatorKt;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class EpgTippsFragment extends EpgPickerFragment {

	public static final int classInitialized;

	static {
		classInitialized = 0;
	}

	public EpgTippsBroadcastAdapter adapter;
	public EpgUtils epgUtils;

	/**
	 * Maps channel id to Channel for the adapter; a new map is built on each load.
	 */
	public ConcurrentHashMap channelIdMap = new ConcurrentHashMap<>();
	/**
	 * An empty list means nothing to show, both for isDataAvailable and for displayData.
	 */
	public List<BroadcastTippWrapper> tippsData = new ArrayList<>();

	/**
	 * The exact time the user picked; epgTime holds only its start of day. Used as the scroll
	 * target and in the toolbar date.
	 */
	public DateTime displayTime;
	/**
	 * Read from resources in init. It sets the grid span count and is passed to addTempAdSlots so
	 * ad slots fit the columns.
	 */
	public int cardColumnCount;


	@SuppressWarnings("FieldCanBeLocal")
	public MobileAdDelegate mobileAdDelegate;
	public InHouseAdDelegate inHouseAdDelegate;

	/**
	 * Login state at the last check, so onResume can detect a change.
	 */
	public boolean userLoginState;

    public ActingUser actingUser;
    @SuppressWarnings("FieldCanBeLocal")
    public ChannelsLoader channelsLoader;
	public TippsLoader tippsLoader;
	public boolean showInHouseAds;

	@NonNull
	@Override
	public final CompletableFuture<?> doLoadData() {
		// setup or an event normally sets displayTime already; this only covers a load where
		// neither did.
		if (displayTime == null) {
			displayTime = epgTime;
		}
		// Example: a pick of 20:15 becomes 00:00 of the same day, so the tipps range starts at
		// midnight.
		epgTime = epgTime.withTimeAtStartOfDay();
		channelIdMap = new ConcurrentHashMap<>();
		tippsData = new ArrayList<>();
		// Fresh collections and a cleared loader cache keep a previous day's results out of this
		// load.
		tippsLoader.cache.clear();
		//load epg user channels
		return channelsLoader.getEpgUserChannels()
				.thenApply(channels -> {
					// Channels are keyed by id and the whole map is put into channelIdMap before
					// tipps are requested. Duplicate ids make toMap throw, which fails the future.
					return StreamSupport.stream(channels).collect(Collectors.toMap(Channel::getId, channel -> channel));
				})//convert to maps for faster lookup.
				.thenAccept(channelIdMap::putAll)//put into maps
				.thenCompose(aVoid -> tippsLoader.getTippsData(epgTime, calculateEpgEndTime()))//load tipps data
				.thenApply(data -> data.addTempAdSlots(cardColumnCount, showInHouseAds))
				.thenAccept(data -> {
					// Runs only if every earlier stage succeeds; otherwise tippsData stays the
					// empty list set above.
					tippsData = data;
				});
	}

	@Override
	public final boolean isDataAvailable() {
		return !tippsData.isEmpty() && super.isDataAvailable();
	}

	@Override
	public final void doInitViews(View detailView) {
		super.doInitViews(detailView);

        final NativeAdRenderer tippsAdRenderer = new TippsAdRenderer();
        mobileAdDelegate.callback = new MobileAdDelegate.DefaultCallback();
        mobileAdDelegate.recyclerView = list;
        // With in-house ads the first mobile ad goes at position 4, otherwise at 1.
        mobileAdDelegate.firstMobilePosition = showInHouseAds ? 4 : 1;
        mobileAdDelegate.nativeAdRenderer = tippsAdRenderer;
        mobileAdDelegate.videoBannerDecoration = new GridCardBannerAdDecoration();
        adapter.lifecycleOwner = getViewLifecycleOwner();
		// displayData uses this delegate when showInHouseAds is set, so views must be initialized
		// before data is displayed.
		inHouseAdDelegate = new InHouseAdDelegate(requireActivity(), this);

		int verticalMargin = getResources().getDimensionPixelSize(R.dimen.card_vertical_margin);
		int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.card_horizontal_margin);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), cardColumnCount);
        list.setLayoutManager(gridLayoutManager);
		// The horizontal margin is passed as margin and the vertical one as marginCenter;
		// GridOffsets drops the margin for ad items.
		list.addItemDecoration(new GridOffsetDecoration(new GridOffsets(horizontalMargin, verticalMargin), gridLayoutManager, false));
        list.setAdapter(adapter);
    }

	@Override
	public final String getToolbarTitle(NavigationFragmentActivity activity) {
		return activity.getString(R.string.lbl_tipps);
	}

	@Override
	public final RecyclerView.Adapter getListAdapter() {
		return adapter;
	}

	@Override
	public final RecyclerView.LayoutManager getLayoutManager() {
        // Builds a new manager on each call, separate from the one attached in doInitViews.
        return new GridLayoutManager(getActivity(), cardColumnCount);
	}

	@Override
	public final void displayData() {
		if (tippsData != null && !tippsData.isEmpty()) {
			adapter.channelIdMap = channelIdMap;
			List items = new ArrayList<>();
			for (BroadcastTippWrapper tipp : tippsData) {
				// One item per wrapper, keeping its hero flag; items are inner instances bound to
				// this adapter.
				items.add(adapter.new BroadcastItem(tipp.broadcast, tipp.isHero));
			}
			// The contents are replaced and fully refreshed, not diffed.
			adapter.items.clear();
			adapter.items.addAll(items);
			adapter.notifyDataSetChanged();

			// Ad placements are requested only after the items exist in the adapter.
			mobileAdDelegate.loadAdPlacements();
			if (showInHouseAds) {
				inHouseAdDelegate.setCallback(adapter);
			}

			// scrollToTime reads the adapter items, so it must run after they are set.
			scrollToTime();
		} else {
			//no data to display -> display error
			//string with a link to TV-Guide
			Spanny spanny = new Spanny(getString(R.string.epg_no_tipps));
			String link = getString(R.string.epg_no_tipps_link);
			int pos = 0;
			// Makes every occurrence of the link text clickable. After a match, the search resumes
			// just past it, so matches never overlap. Example: link length 8 found at 10 gives
			// span 10 to 18, and the next search starts at 18. The loop ends when indexOf returns
			// -1.
			while (pos != -1) {
				pos = spanny.toString().indexOf(link.toString(), pos);
				if (pos != -1) {
					spanny.setSpan(new ClickableSpan() {
						@Override
						public void onClick(@NonNull View widget) {
							EpgPickerFragment.tvGuideSharedElement = null;
							((NavigationFragmentActivity) getActivity()).onNavigationItemSelected(R.id.navigation_item_epg);
						}
					}, pos, pos + link.length(), spanny.flag);
					pos = pos + link.length();
				}
			}

			loadingUi.onError(spanny, false);
		}

		// Runs in both branches, so the title shows the picked day even when there is no data.
		if (getActivity() instanceof AppCompatActivity) {
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(getString(R.string.epg_tipps_title, epgUtils.getEpgDateText(displayTime)));
			}
		}
	}

	public final void scrollToTime() {
		if (tippsData == null || tippsData.isEmpty()) {
			return;
		}

		// Stays 0 when no item matches, which scrolls to the top.
		int scrollPos = 0;
		for (int i = 0; i < adapter.getItemCount(); i++) {
			RecyclerViewItem item = adapter.getItem(i);
			// Ads, other item types and hero items are skipped. Example: with displayTime 20:15
			// and regular tipps at 18:00, 20:15 and 21:00, the one at 20:15 is chosen because an
			// equal start counts.
			if (item instanceof EpgTippsBroadcastAdapter.BroadcastItem && !(((EpgTippsBroadcastAdapter.BroadcastItem) item).isHero)) {
				Broadcast tipp = ((EpgTippsBroadcastAdapter.BroadcastItem) item).broadcast;
				//tipp starts equal or after displayTime
				if (tipp.getStarttime().isAfter(displayTime) || tipp.getStarttime().equals(displayTime)) {
					scrollPos = i;
					break;
				}
			}
		}
		list.smoothScrollToPosition(scrollPos);
	}

	@Override
	public final void setup() {
		super.setup();

		// The picked time is saved before epgTime is truncated, so the exact time is kept for
		// scrolling.
		displayTime = epgTime;
		//set start and endtime to the current day instead of the day the user wants to load data for.
		epgTime = displayTime.withTimeAtStartOfDay();
	}

	@Override
	public final void init() {
		cardColumnCount = getResources().getInteger(R.integer.cardColumnCount);
		showInHouseAds = getResources().getBoolean(R.bool.iap_ad_show_in_tips);
		actingUser = ActingUser.getInstance(requireActivity());
		channelsLoader = ChannelsLoader.getInstance(requireActivity());
		tippsLoader = TippsLoader.singleton.getInstance(requireActivity());
		adapter = new EpgTippsBroadcastAdapter();
		epgUtils = new EpgUtils(requireContext());
		mobileAdDelegate = new MobileAdDelegate(requireContext());
		// Snapshot compared in onResume; actingUser must be set first.
		userLoginState = actingUser.isLoggedIn();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentEpgListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_epg_list, container, false, null);
		binding.setLoadingSoft(updating);
		binding.setEpgTime(epgTime);
		return binding.getRoot();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		mobileAdDelegate.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EpgEvents.EpgTimeRequest epgEvent) {
		// Same day: only scroll. Example: epgTime 00:00 and a request for 22:00 that day gives an
		// equal start of day, so no reload.
		displayTime = epgEvent.epgTime;
		DateTime startOfDay = displayTime.withTimeAtStartOfDay();
		if (startOfDay.equals(epgTime)) {
			//aware of the fact that we have the same epgTime -> scroll to the selected time
			scrollToTime();
		} else {
			// Set before loadData so doLoadData loads the new day; displayTime is already set, so
			// it is kept.
			epgTime = startOfDay;
			//need to reload the data
			//clear old data
			clearUi();
			//load new data
			dataController.loadData();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		//check for changes to the acting user state
		ActingUser.EVENT_BUS.register(this);
		BaseApplication.EVENT_BUS.register(mobileAdDelegate.adConfigDelegate);
	}

	@Override
	public final void onStop() {
		ActingUser.EVENT_BUS.unregister(this);
		BaseApplication.EVENT_BUS.unregister(mobileAdDelegate.adConfigDelegate);
		super.onStop();
	}

	@Override
	public final void onResume() {
		super.onResume();
		//reload data if user login state changed
		if(userLoginState != actingUser.isLoggedIn()) {
			userLoginState = actingUser.isLoggedIn();
			clearUi();
			dataController.loadData();
		}
		//notify the ad config callback if ads got enabled or disabled in the meantime
		AdConfigLifecycleDelegate adConfigDelegate = mobileAdDelegate.adConfigDelegate;
		boolean adsEnabled = adConfigDelegate.adConfig.isEnabled(adConfigDelegate.adTypeScope);
		// The callback fires only when the enabled state flips, not on every resume.
		if (adConfigDelegate.adsEnabled != adsEnabled) {
			adConfigDelegate.adsEnabled = adsEnabled;
			AdConfigLifecycleDelegate.Callback callback = adConfigDelegate.callback;
			if (callback != null) {
				callback.onAdConfigChanged(adsEnabled);
			}
		}
	}

	@Override
	public final void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		if(!hidden){
			// A screen view is tracked each time the fragment becomes visible; a null event is
			// skipped.
			TrackingEvent event = ScreensKt.createScreenViewEvent(this);
			if (event != null) {
				ModuleKt.getTracking(ModuleLocatorKt.getModules(requireContext())).sendEvent(event);
			}
		}
	}

	@Override
	public final void clearUi() {
		// Only the adapter is emptied; tippsData and channelIdMap stay until the next load
		// replaces them.
		adapter.clearItems();
	}

	/**
	 * Declares no members, so it relies on the interface's own methods.
	 */
	public static final class TippsAdRenderer implements NativeAdRenderer {}

	public final class GridOffsets extends GridOffsetDecoration.DefaultOffset {
		public GridOffsets(int margin, int marginCenter) {
			super(margin, marginCenter);
		}

		@Override
		public final int getMargin(int position) {
			// Example: an item of the mobile ad view type gets 0, any other item gets the margin
			// given at construction.
			if (adapter.getItemViewType(position) == R.id.view_type_default_mobile_ad) {
				return 0;
			}
			return margin;
		}
	}
}
