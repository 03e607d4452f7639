/*
 * Feeds a RecyclerView with a mixed list of live stream channel cards, one in-house ad card and
 * mobile ad slots. Each item supplies its own view type and view holder factory to the
 * heterogeneous base adapter. Channel cards bind a channel and observe its broadcast LiveData,
 * taking their click handlers from the adapter's public listener fields. Ad placement works off
 * the current item list: requestAdSlots spreads AdItems across grid rows, createInHouseAd swaps in
 * a single in-house card, and the remove methods strip items by class. The attach and detach
 * callbacks keep the recyclerView field current for getSpanCount, so ad slots requested while
 * detached are laid out as for one column.
 */
package de.cyreno.android.common.livetv.ui.overview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.ads.mobile.ui.AdsAdapter;
import de.cyreno.android.common.ads.mobile.ui.AdsAdapterItemViewHolder;
import de.cyreno.android.common.ads.mobile.ui.AdsManager;
import de.cyreno.android.common.databinding.LivestreamChannelCardBinding;
import de.cyreno.android.common.databinding.LivestreamChannelsSubscriptionAdCardBinding;
import de.cyreno.android.common.in_house_ads.InHouseAd;
import de.cyreno.android.common.in_house_ads.InHouseAdDelegate;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.HeterogeneousArrayRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java8.util.Optional;
import java8.util.function.BiConsumer;
import java8.util.function.Consumer;
import java8.util.stream.StreamSupport;

import de.tv.android.util.DimensionsKt;

import org.jetbrains.annotations.NotNull;

public final class LiveStreamChannelsOverviewAdapter extends HeterogeneousArrayRecyclerViewAdapter<RecyclerViewItem> implements AdsAdapter, InHouseAdDelegate.Callback {
    @Nullable
    public RecyclerView recyclerView;

    @Nullable
    public AdsAdapter.Callback adsCallback;

    @Nullable
    public Consumer<Channel> onShortcutClickListener;

    @Nullable
    public BiConsumer<Channel, Broadcast> onBroadcastClickListener;

    public boolean isShortcutSupported = false;

    @Nullable
    public Consumer<Channel> onChannelClickListener;

    @Nullable
    public LifecycleOwner lifecycleOwner;

    public LiveStreamChannelsOverviewAdapter(final Context context) {
        super();
        // Pin support is checked once here, and each channel card bind shows or hides its shortcut
        // button from this flag.
        this.isShortcutSupported = ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    public final class ChannelItem implements RecyclerViewItem {
        public final Channel channel;

        public final LiveData<Broadcast> broadcast;

        public final LifecycleOwner lifecycleOwner;

        public ChannelItem(final Channel channel, final LiveData<Broadcast> broadcast,
                           final LifecycleOwner lifecycleOwner) {
            super();
            this.channel = channel;
            this.broadcast = broadcast;
            this.lifecycleOwner = lifecycleOwner;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return new BindingViewHolderFactory<>(R.layout.livestream_channel_card, ChannelItem.class,
                    ((LivestreamChannelCardBinding binding, ChannelItem channelItem) -> {
                        binding.setChannel(channelItem.channel);

                        // These two listeners are passed by value at bind time, so replacing the
                        // fields later affects only cards bound afterwards.
                        binding.videoView.attachBroadcastProvider(channelItem.broadcast, onChannelClickListener,
                                onBroadcastClickListener);
                        // the launcher shortcut of the channel, where the launcher pins shortcuts
                        binding.shortcut.setVisibility(isShortcutSupported ? View.VISIBLE : View.GONE);
                        binding.shortcut.setOnClickListener(v -> {
                            // Unlike the video view listeners, this field is read at click time,
                            // so a listener set after binding still takes effect; clicks do
                            // nothing while it is null.
                            if (onShortcutClickListener != null) onShortcutClickListener.accept(channelItem.channel);
                        });

                        // The previous observer of this holder is removed on every bind, and the new
                        // one pushes broadcast updates while the owner is started.
                        final Object previous = binding.getRoot().getTag(R.id.view_type_livestream_channel_card);
                        if (previous instanceof Runnable) ((Runnable) previous).run();
                        // A fresh observer is made on every bind, so the removal Runnable must
                        // capture this exact instance for removeObserver to match it.
                        final Observer<Broadcast> observer = binding::setBroadcast;
                        channelItem.broadcast.observe(channelItem.lifecycleOwner, observer);
                        // The removal is kept as a tag on the recycled root view rather than on
                        // the item, so whichever item is bound here next can detach it.
                        binding.getRoot().setTag(R.id.view_type_livestream_channel_card,
                                (Runnable) () -> channelItem.broadcast.removeObserver(observer));
                    }));
        }

        @Override
        public final int getViewType() {
            // A fixed view type lets RecyclerView reuse any channel card holder for any channel
            // item.
            return R.id.view_type_livestream_channel_card;
        }
    }

    public final class InHouseAdCardItem implements RecyclerViewItem {

        @NonNull
        public final InHouseAd inHouseAd;

        public InHouseAdCardItem(@NonNull final InHouseAd inHouseAd) {
            super();
            this.inHouseAd = inHouseAd;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return new BindingViewHolderFactory<>(R.layout.livestream_channels_subscription_ad_card, InHouseAdCardItem.class, ((LivestreamChannelsSubscriptionAdCardBinding binding, InHouseAdCardItem obj) -> {
                final InHouseAdCardItem item = ((InHouseAdCardItem) obj);
                binding.setAd(item.inHouseAd);

                // Only the one-column case changes the spacer; for other column counts the
                // layout's own ratio stays.
                if (binding.card.getContext().getResources().getInteger(R.integer.cardColumnCount) == 1) {
                    // if we display only one card per row at a time, set ratio to null
                    final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.space.getLayoutParams();
                    lp.dimensionRatio = null;
                    binding.space.setLayoutParams(lp);
                }

                // The ad view is built anew on each bind with the adapter-level lifecycleOwner,
                // not one stored in the item.
                final View ad = item.inHouseAd.viewFactory(binding.container, lifecycleOwner);

                // The cast requires the factory to return a view that already carries
                // ConstraintLayout.LayoutParams.
                final ConstraintLayout.LayoutParams adLayoutParams = ((ConstraintLayout.LayoutParams) ad.getLayoutParams());
                // Pinning all four edges to the parent centres the ad in the container, with top
                // and bottom margins of DimensionsKt.getPx(16).
                adLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                adLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                adLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                adLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                adLayoutParams.topMargin = DimensionsKt.getPx(16);
                adLayoutParams.bottomMargin = DimensionsKt.getPx(16);
                ad.setLayoutParams(adLayoutParams);
                // The tag remembers the ad view added on the last bind, so a recycled container
                // drops it before adding the new one and never holds two ads.
                final Object previousAd = binding.container.getTag(R.id.view_type_livestream_channel_card);
                if (previousAd instanceof View) binding.container.removeView((View) previousAd);
                binding.container.addView(ad);
                binding.container.setTag(R.id.view_type_livestream_channel_card, ad);
            }));
        }

        @Override
        public final int getViewType() {
            // Each ad id is its own view type, so RecyclerView only reuses a holder between items
            // of the same ad.
            return inHouseAd.getId();
        }
    }

    public final int getSpanCount() {
        // Yields 1 when no RecyclerView is attached or its layout manager is not a
        // GridLayoutManager, since the first map then returns null and empties the Optional;
        // otherwise it yields the grid's span count passed through ChannelVM.capNumberOfColumns.
        return Optional.ofNullable(recyclerView).map(recycler -> recycler.getLayoutManager() instanceof GridLayoutManager ? (GridLayoutManager) recycler.getLayoutManager() : null).map(GridLayoutManager::getSpanCount).map(ChannelVM::capNumberOfColumns).orElse(1);

    }


    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public final void setAdsCallback(final AdsManager callback) {
        this.adsCallback = callback;
    }

    @Override
    public final void requestAdSlots(int interval) {
        // make sure we don't add extra ads
        if (StreamSupport.stream(items).filter(AdItem.class::isInstance).count() > 0)
            return;

        // don't put ad on first item. So wait for a row of items..
        final int firstAdPosition = Math.min(getItemCount(), 2);
        if (getItemCount() == 0) {
            return;
        }
        // Handle threshold spans an entire row
        int spanCount = getSpanCount();
        int currentIndex = firstAdPosition;
        // Moves to the start of the next row, a full row on even when already aligned: with span
        // 2, position 2 becomes 4; with span 3, it becomes 3.
        currentIndex += (spanCount - currentIndex % spanCount);

        // getItemCount() is re-read on each pass and grows by one per inserted ad. With 10 items,
        // span 2 and interval 4, ads go in at 4 (count 11) and at 10 (count 12); then 16 exceeds
        // 12 and the loop stops.
        while (currentIndex <= getItemCount()) {
            addItem(currentIndex, new AdItem());
            // Each step advances by interval plus span minus (interval mod span); with span 3 and
            // interval 4 that is 4 + 2 = 6.
            currentIndex += (spanCount - interval % spanCount) + interval;
        }
    }

    @Override
    public final void createInHouseAd(@NotNull final InHouseAd ad) {
        // Removing first keeps at most one in-house card in the list.
        removeInHouseAd();
        // Without an override the card goes at index 1, after the first channel. Any index is
        // clamped to the item count, so an override of 5 with 3 items appends the card at 3.
        int insertIndex = ad.getPositionOverride() == null ? 1 : ad.getPositionOverride();
        addItem(Math.min(insertIndex,getItemCount()), new InHouseAdCardItem(ad));
    }

    @Override
    public final void removeInHouseAd() {
        removeItems(InHouseAdCardItem.class);
    }

    @Override
    public final void removeAdSlots() {
        removeItems(AdItem.class);
        // Ad holders get a lambda rather than a copied value, so they can read the count as raised
        // by the latest removal.
        this.adsRemovalCounter++;
    }

    public int adsRemovalCounter = 0;

    public final class AdItem implements RecyclerViewItem {
        @NonNull
        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            // Builds a new holder on each call, giving it the current adsCallback and a lambda
            // that returns adsRemovalCounter.
            return viewGroup -> new AdsAdapterItemViewHolder(
                    viewGroup, adsCallback, () -> adsRemovalCounter);
        }

        @Override
        public final int getViewType() {
            // All AdItems share this one view type, so their holders can be reused among any ad
            // slots.
            return R.id.view_type_default_mobile_ad;
        }
    }
}
