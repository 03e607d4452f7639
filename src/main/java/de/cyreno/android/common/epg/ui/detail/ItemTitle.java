/*
 * Binds a single title string into the EPG detail title row layout, passing it to the binding
 * unchanged, including when it is null.
 */
package de.cyreno.android.common.epg.ui.detail;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.common.databinding.EpgDetailItemTitleBinding;
import de.cyreno.em2016.R;

public final class ItemTitle extends EpgDetailBindingItem {
	public final String title;

	public ItemTitle(final String title) {
		this.title = title;
	}

	@LayoutRes
	@Override
	public final int getLayoutResourceId() {
		return R.layout.epg_detail_item_title;
	}

	@Override
	public final void onBindVariables(@NonNull final ViewDataBinding binding) {
		((EpgDetailItemTitleBinding) binding).setTitle(this.title);
	}
}
