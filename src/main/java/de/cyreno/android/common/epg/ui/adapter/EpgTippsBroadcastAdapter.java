/*
 * Keeps one recycler list that mixes broadcast tip cards with in-house ad cards and implements the
 * ad delegate callback that inserts or removes the ad. createInHouseAd clears every existing ad
 * item before inserting the new one. Broadcast cards are built through BroadcastItemHolderFactory
 * and bound by BroadcastItemHolder. The holder resolves each broadcast's channel from channelIdMap
 * and sets a click handler that opens the detail view for that broadcast and channel.
 */
package de.cyreno.android.common.epg.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.databinding.EpgTippsCardBinding;
import de.cyreno.android.common.databinding.EpgTippsInHouseAdCardBinding;
import de.cyreno.android.common.epg.ui.EpgUtils;
import de.cyreno.android.common.in_house_ads.InHouseAd;
import de.cyreno.android.common.in_house_ads.InHouseAdDelegate;
import de.cyreno.android.common.livetv.LiveStreamUtils;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.HeterogeneousArrayRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.concurrent.ConcurrentMap;

import org.joda.time.DateTime;

public final class EpgTippsBroadcastAdapter extends HeterogeneousArrayRecyclerViewAdapter<RecyclerViewItem> implements InHouseAdDelegate.Callback {

	public ConcurrentMap<String, Channel> channelIdMap;
	public LifecycleOwner lifecycleOwner;

	@Override
	public final void createInHouseAd(@NonNull final InHouseAd ad) {
		// Remove IHAs if we have any...
		removeInHouseAd();

		// Calculate position
		final int position = ad.getPositionOverride() != null ? ad.getPositionOverride() : 1;
		// Clamping to the current count keeps the insert index in range. For example, an override
		// of 5 with 3 items inserts at 3, the end, and a default of 1 with an empty list inserts
		// at 0.
		addItem(Math.min(position, this.getItemCount()), new InHouseAdCardItem(ad));
	}

	@Override
	public final void removeInHouseAd() {
		// Removes every item of this class, so repeated ad callbacks never stack ad cards.
		this.removeItems(InHouseAdCardItem.class);
	}

	public final class InHouseAdCardItem implements RecyclerViewItem {

		@NonNull
		public final InHouseAd inHouseAd;

		public InHouseAdCardItem(@NonNull final InHouseAd inHouseAd) {
			this.inHouseAd = inHouseAd;
		}

		@Override
		public final ViewHolderFactory getViewHolderFactory() {
			return new BindingViewHolderFactory<>(R.layout.epg_tipps_in_house_ad_card, InHouseAdCardItem.class, (EpgTippsInHouseAdCardBinding binding, InHouseAdCardItem item) ->
					binding.setInHouseAd(item.inHouseAd)
			);
		}

		@Override
		public final int getViewType() {
			// The ad's id serves as the view type, unlike broadcast items, which use a fixed
			// resource id.
			return this.inHouseAd.getId();
		}
	}

	public final class BroadcastItem implements RecyclerViewItem {
		public final Broadcast broadcast;
		/**
		 * Passed straight to the card layout's isHero variable when bound.
		 */
		public final boolean isHero;

		public BroadcastItem(final Broadcast broadcast, final boolean isHero) {
			this.broadcast = broadcast;
			this.isHero = isHero;
		}

		@Override
		public final ViewHolderFactory getViewHolderFactory() {
			return new BroadcastItemHolderFactory();
		}

		@Override
		public final int getViewType() {
			// All broadcast items share this one view type and the same holder factory.
			return R.id.view_type_epg_tipps_item;
		}
	}

	public final class BroadcastItemHolderFactory implements ViewHolderFactory {
		@Override
		public final BaseViewHolder createViewHolder(final ViewGroup parent) {
			return new BroadcastItemHolder(parent);
		}
	}

	public final class BroadcastItemHolder extends BindingBaseViewHolder {
		public BroadcastItemHolder(final ViewGroup parent) {
			super(parent, R.layout.epg_tipps_card);
		}

		@Override
		public final void applyBinding(final ViewDataBinding binding, final RecyclerViewItem item) {
			final EpgTippsCardBinding cardBinding = (EpgTippsCardBinding) binding;
			final BroadcastItem broadcastItem = (BroadcastItem) item;
			final Broadcast broadcast = broadcastItem.broadcast;
			// channelIdMap must be assigned before any card binds, otherwise this throws. An id
			// missing from the map yields a null channel, which reaches both the layout and the
			// click handler.
			final Channel channel = channelIdMap.get(broadcast.getChannelId());

			cardBinding.setChannel(channel);
			cardBinding.setBroadcast(broadcast);
			// The current time is captured at bind time, so time-dependent card state only changes
			// when the card is rebound.
			cardBinding.setNow(new DateTime());
			cardBinding.setUtils(new LiveStreamUtils(cardBinding.getRoot().getContext()));
			cardBinding.setIsHero(broadcastItem.isHero);
			// The listener captures the broadcast and channel of this bind, and rebinding the
			// holder replaces it.
			cardBinding.getRoot().setOnClickListener(v -> {
				EpgUtils
						.openDetailView(v.getContext(), broadcast, channel);
			});
		}
	}

}
