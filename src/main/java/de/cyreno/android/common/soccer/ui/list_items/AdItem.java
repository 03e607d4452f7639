/*
 * A list entry at a fixed sort position whose view holder is created by the ads callback, with a
 * random id drawn once per instance.
 */
package de.cyreno.android.common.soccer.ui.list_items;

import androidx.annotation.NonNull;

import de.cyreno.android.common.ads.mobile.ui.AdsAdapter;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

/**
 * This kind of list item serves as a placeholder for a mobile ad at the given position
 */
public final class AdItem extends SortedPositionItem {
	public final int id;
	public final AdsAdapter.Callback adsCallback;

	public AdItem(final int position, final AdsAdapter.Callback adsCallback) {
		super(position);
		this.adsCallback = adsCallback;
		// Math.random returns a value in [0, 1), so the id ranges from 0 to Integer.MAX_VALUE - 1
		// and is never negative.
		this.id = (int) (Math.random() * Integer.MAX_VALUE);
	}

	@Override
	public int getViewType() {
		return R.id.view_type_default_mobile_ad;
	}

	@Override
	public ViewHolderFactory getViewHolderFactory() {
		// Holder creation is handed, per parent view, to the callback passed at construction.
		return parent -> this.adsCallback.createAdViewHolder(parent);
	}

	@Override
	public boolean compareContents(@NonNull final SortedItem item) {
		// always return true
		return true;
	}
}
