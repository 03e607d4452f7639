/*
 * Shows upcoming broadcasts as a horizontal list inside one EPG detail row. The row owns a single
 * ItemAdapter over its list of broadcast/channel pairs. Each bind sets a horizontal layout manager
 * and this adapter on the row's RecyclerView, and each card click passes its broadcast and channel
 * to onItemClickListener.
 */
package de.cyreno.android.common.epg.ui.detail;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.tv.android.util.DimensionsKt;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.databinding.BroadcastImageCardBinding;
import de.cyreno.android.common.databinding.EpgDetailItemBroadcastsScrollerBinding;
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration;
import de.cyreno.android.common.ui.util.view_holder.BoundItemAdapter;
import de.cyreno.em2016.R;

import java.util.List;

import java8.util.function.BiConsumer;

public final class ItemNextBroadcastsScroller extends EpgDetailBindingItem {
	public final List<Pair<Broadcast, Channel>> nextBroadcasts;
	@NonNull
	public final BiConsumer<Broadcast, Channel> onItemClickListener;

	/**
	 * Created once per item, so rebinding a recycled view reattaches the same adapter instead of
	 * building a new one.
	 */
	public final ItemAdapter adapter;

	public ItemNextBroadcastsScroller(final List<Pair<Broadcast, Channel>> nextBroadcasts, @NonNull final BiConsumer<Broadcast, Channel> onItemClickListener) {
		this.nextBroadcasts = nextBroadcasts;
		this.onItemClickListener = onItemClickListener;

		this.adapter = new ItemAdapter();
	}

	@LayoutRes
	@Override
	public final int getLayoutResourceId() {
		return R.layout.epg_detail_item_broadcasts_scroller;
	}

	@Override
	public final void onBindVariables(@NonNull final ViewDataBinding bnd) {
		final EpgDetailItemBroadcastsScrollerBinding b = (EpgDetailItemBroadcastsScrollerBinding) bnd;

		b.list.setLayoutManager(new LinearLayoutManager(b.list.getContext(), LinearLayoutManager.HORIZONTAL, false));
		// The decoration stays on a recycled view, so it is added only once; adding it on every
		// bind would stack the spacing.
		if (b.list.getItemDecorationCount() == 0) {
			b.list.addItemDecoration(new SpacingDecoration(0, DimensionsKt.getPx(8)));
		}
		b.list.setAdapter(this.adapter);
	}

	public final class ItemAdapter extends BoundItemAdapter {
		// Enclosing item, read by ItemAdapterClickListener
		final ItemNextBroadcastsScroller outer = ItemNextBroadcastsScroller.this;

		public ItemAdapter() {
			// Stable ids let the RecyclerView keep views matched to broadcasts across data
			// changes; the ids come from getItemId.
			setHasStableIds(true);
		}

		@Override
		public final int getItemCount() {
			return ItemNextBroadcastsScroller.this.nextBroadcasts.size();
		}

		@Override
		public final long getItemId(final int position) {
			// Derived from the hashCode of the broadcast id, so two broadcasts whose ids hash
			// alike share the same item id.
			return ItemNextBroadcastsScroller.this.nextBroadcasts.get(position).first.getId().hashCode();
		}

		@LayoutRes
		@Override
		public final int getLayoutResourceId() {
			return R.layout.broadcast_image_card;
		}

		@Override
		public final void onBindVariables(@NonNull final ViewDataBinding bnd, final int position) {
			final BroadcastImageCardBinding b = (BroadcastImageCardBinding) bnd;
			final Pair<Broadcast, Channel> item = ItemNextBroadcastsScroller.this.nextBroadcasts.get(position);

			b.setBroadcast(item.first);
			b.setChannel(item.second);

			// The lambda captures the pair for this position, so a click reports the item that was
			// bound when the card was last bound.
			b.getRoot().setOnClickListener(view -> ItemNextBroadcastsScroller.this.onItemClickListener.accept(item.first, item.second));
		}
	}
}
