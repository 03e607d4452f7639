/*
 * Inserts ad items into a RecyclerView's adapter at a regular spacing and takes them out again.
 * loadAdPlacements works out the spacing from how many items fit on screen, waiting for a layout
 * pass if nothing is laid out yet. It then adjusts the spacing for multi-column grids and hands it
 * to createPlacements. createPlacements builds each item through the Callback, adds it to the
 * adapter and records it in addedMobileAdItems, which removeAdPlacements later walks. recyclerView
 * and callback must be set before loading, and onAdConfigChanged switches between loading and
 * removal as the ad config changes.
 */
package de.cyreno.android.common.ads.mobile.ui;

import static androidx.recyclerview.widget.RecyclerView.NO_POSITION;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import de.cyreno.android.common.ads.mobile.decoration.BannerAdDecoration;
import de.cyreno.android.common.ads.mobile.native_ads.NativeAdRenderer;
import de.cyreno.android.common.helper.debug_override.DebugOverrideUtil;
import de.cyreno.android.common.helper.deferred.SuccessDeferred;
import de.cyreno.android.common.ui.recycler_view.HeterogeneousArrayRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.ItemAdapter;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;
import de.cyreno.em2016.R;

import java.util.HashSet;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;

public final class MobileAdDelegate implements AdConfigLifecycleDelegate.Callback {
	public final Context context;
	/**
	 * Every ad item this delegate inserted; removeAdPlacements removes each one from the adapter
	 * and then clears the set.
	 */
	@NonNull
	public final HashSet<RecyclerViewItem> addedMobileAdItems;

	/**
	 * The constructor registers this delegate as its callback, so config changes arrive in
	 * onAdConfigChanged.
	 */
	public final AdConfigLifecycleDelegate adConfigDelegate = new AdConfigLifecycleDelegate();

	/**
	 * Adapter position of the first ad; in a grid it is rounded down to the start of its row
	 * before use.
	 */
	public int firstMobilePosition;

	public RecyclerView recyclerView;
	public Callback callback;

	/**
	 * True after createPlacements has run; while false, removeAdPlacements returns without
	 * touching the adapter.
	 */
	public boolean adPlacementsAdded;

	/**
	 * True from the start of a load until the interval callback runs, so a second loadAdPlacements
	 * call in between returns early.
	 */
	public boolean adsLoading;
	public BannerAdDecoration videoBannerDecoration;
	public NativeAdRenderer nativeAdRenderer;

	public MobileAdDelegate(Context context) {
		this.context = context;
		this.addedMobileAdItems = new HashSet<>();
		adConfigDelegate.callback = this;
	}

	/**
	 * @return Interval of visible items on screen for potential ads placements
	 */
	public static int getAdInterval(@NonNull RecyclerView recyclerView) {
		// Divides the layout height by the decorated height of the first visible item, rounds up
		// and adds one; for example 1000 px over 300 px items gives ceil(3.33) + 1 = 5.
		// GridLayoutManager extends LinearLayoutManager, so grids are measured too. Returns -1
		// when no item is visible or the layout manager is not linear.
		final LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
			if (firstVisibleItem == NO_POSITION) {
				return -1;
			}
			final View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItem);
			final int itemHeight = linearLayoutManager.getDecoratedMeasuredHeight(firstVisibleView);
			final int recyclerViewHeight = linearLayoutManager.getHeight();
			return (int) Math.ceil((double) recyclerViewHeight / itemHeight) + 1;
		}
		return -1;
	}

	public final void loadAdPlacements() {
		if (recyclerView == null || adsLoading) {
			return; // No RecyclerView attached yet or already loading
		}
		// Nothing happens while the ad config has ads switched off.
		if (!adConfigDelegate.adsEnabled) {
			return;
		}
		// Set before the interval is known, because the interval may only arrive after a later
		// layout pass.
		adsLoading = true;

		final Deferred<Integer, Void, Void> deferredInterval = new SuccessDeferred<>();
		final int adInterval = getAdInterval(recyclerView);
		if (adInterval == -1) {
			// With nothing laid out yet, waits for the next global layout and unregisters the
			// listener at once so it fires a single time; the value measured then can still be -1.
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					deferredInterval.resolve(getAdInterval(recyclerView));
				}
			});
		} else {
			deferredInterval.resolve(adInterval);
		}
		deferredInterval.done(new DoneCallback<Integer>() {
			@Override
			public void onDone(Integer result) {
				adsLoading = false;
				
				int adInterval = result;
				
				// Align the start to the beginning of a row to avoid empty spaces in grid layouts
				int startPosition = firstMobilePosition;
				
				if (MobileAdDelegate.this.recyclerView.getLayoutManager() instanceof GridLayoutManager
						&& ((GridLayoutManager)MobileAdDelegate.this.recyclerView.getLayoutManager()).getSpanCount() > 1) {
					final int spanCount = ((GridLayoutManager) MobileAdDelegate.this.recyclerView.getLayoutManager()).getSpanCount();
					// Worked grid case: spanCount 3 and firstMobilePosition 7 give startPosition
					// 6, so the first ad begins a row.
					startPosition = firstMobilePosition - (firstMobilePosition % spanCount);
					
					// Make sure the interval leaves a remainder of one per row
					final int shiftInterval = ((adInterval % spanCount) - 1);
					if (shiftInterval > 0) {
						adInterval -= shiftInterval;
					} else if (shiftInterval < 0) {
						adInterval -= (spanCount + shiftInterval);
					}
					// Always extend the interval by two full rows
					adInterval += 2 * spanCount;
				} else {
					// A linear list with no usable interval, such as the -1 from an unmeasured
					// layout, gets no placements.
					if (adInterval < 1) {
						return;
					}
					// The step counts the ad itself on top of the items measured for one screen.
					adInterval++;
				}
				
				createPlacements(startPosition, adInterval);
				
			}
		});

	}

	@Override
	public void onAdConfigChanged(boolean enabled) {
		// Enabling loads placements; disabling removes the ones this delegate added.
		if(enabled) {
			loadAdPlacements();
		} else {
			removeAdPlacements();
		}
	}

	public void onDestroy() {
		Log.d("MobileAdDelegate", "destroy() called");

		// Clears both flags so a later loadAdPlacements is not blocked by a pending load.
		adPlacementsAdded = false;
		adsLoading = false;
	}

	private void createPlacements(int firstPosition, int interval) {
		Log.d("MobileAdDelegate", "createPlacements: called");

		// Old ads go first so the positions below count from a list without earlier placements.
		removeAdPlacements();
		
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager
				&& ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount() > 1) {
			GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
			// Wraps the current lookup only once; an installed AdSpanSizeLookup is kept, so
			// repeated calls do not nest wrappers.
			if (!(layoutManager.getSpanSizeLookup() instanceof AdSpanSizeLookup)) {
				layoutManager.setSpanSizeLookup(new AdSpanSizeLookup(layoutManager));
			}
		}

		// The item count is read again on each pass and grows with every inserted ad. Ads
		// therefore sit interval positions apart, ad included: with start 0 and interval 6 they
		// land at 0, 6, 12 and so on, with five content items between them.
		for (int adIndex = firstPosition; adIndex < recyclerView.getAdapter().getItemCount(); adIndex += interval) {
			final DebugOverrideUtil debugOverrideUtil = DebugOverrideUtil.getInstance(context);
			// The mediation id comes from the banner string resource, passed through the debug
			// override lookup.
			final RecyclerViewItem adItem = callback.createMobileAdItem(adIndex, videoBannerDecoration, nativeAdRenderer, debugOverrideUtil.getAdPlacementId(debugOverrideUtil.context.getString(R.string.ad_mediation_mobile_banner)));

			final Adapter adapter = recyclerView.getAdapter();
			// An array adapter takes the ad at adIndex. A sorted adapter places it by its own
			// ordering, and only if the item is a SortedItem.
			if (adapter instanceof HeterogeneousArrayRecyclerViewAdapter) {
				((HeterogeneousArrayRecyclerViewAdapter) adapter).addItem(adIndex, adItem);
			}
			if (adapter instanceof SortedRecyclerViewAdapter && adItem instanceof SortedItem) {
				((SortedRecyclerViewAdapter) adapter).addItem((SortedItem) adItem);
			}
			// Recorded even when neither adapter type matched.
			addedMobileAdItems.add(adItem);
		}
		adPlacementsAdded = true;
	}

	public final void removeAdPlacements() {
		if (!adPlacementsAdded) {
			return;
		}
		for (RecyclerViewItem adItem : addedMobileAdItems) {
			final Adapter adapter = recyclerView.getAdapter();
			// Removal needs an ItemAdapter; any other adapter throws, and the set and the flag
			// stay as they were.
			if (adapter instanceof ItemAdapter) {
				((ItemAdapter) adapter).removeItem(adItem);
			} else {
				throw new RuntimeException("The RecyclerView adapter is incompatible with this delegate");
			}
		}
		addedMobileAdItems.clear();
		adPlacementsAdded = false;
	}

	public interface Callback {
		/**
		 * Builds the ad item shown at the given adapter position.
		 */
		RecyclerViewItem createMobileAdItem(int position, BannerAdDecoration videoBannerDecoration,  NativeAdRenderer nativeAdRenderer, String mediationId);
	}

	public static final class DefaultCallback implements Callback {
		@Override
		public RecyclerViewItem createMobileAdItem(int position, BannerAdDecoration videoBannerDecoration, NativeAdRenderer nativeAdRenderer, String mediationId) {
			// Ignores the position and builds the same kind of item for every slot.
			return new MobileAdItem(videoBannerDecoration, nativeAdRenderer, mediationId);
		}
	}

	/**
	 * Special SpanSizeLookup which returns a spanSize equal to the grid's spanCount for mobile ads to make them fill the full row in a grid.
	 */
	public final class AdSpanSizeLookup extends SpanSizeLookup {
		/**
		 * Span count captured at construction; a later change on the layout manager is not seen
		 * here.
		 */
		public final int spanCount;
		/**
		 * The lookup that was installed before this one, used for every item that is not an ad.
		 */
		public final SpanSizeLookup wrappedLookup;

		public AdSpanSizeLookup(GridLayoutManager layoutManager) {
			spanCount = layoutManager.getSpanCount();
			wrappedLookup = layoutManager.getSpanSizeLookup();
		}

		@Override
		public int getSpanSize(int position) {
			// Detects ads by view type, so any item reporting the mobile-ad view type takes a full
			// row.
			if (recyclerView.getAdapter().getItemViewType(position) == R.id.view_type_default_mobile_ad) {
				return spanCount;
			} else {
				return wrappedLookup.getSpanSize(position);
			}
		}
	}
}
