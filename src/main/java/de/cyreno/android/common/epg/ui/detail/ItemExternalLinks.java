package de.cyreno.android.common.epg.ui.detail;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.databinding.EpgDetailItemLinksBinding;
import de.cyreno.em2016.R;

/**
 * Link section for a channel and show. Both values go to the binding as given, with no null check
 * here.
 */
public final class ItemExternalLinks extends EpgDetailBindingItem {
	// region Fields

	public final Channel channel;
	public final Show show;

	// endregion


	// region Constructors & Initialization

	public ItemExternalLinks (final Channel channel, final Show show) {
		this.channel = channel;
		this.show = show;
	}

	// endregion


	// region Overrides


	@Override // EpgDetailBindingItem
	public final void onBindVariables (final ViewDataBinding binding) {
		((EpgDetailItemLinksBinding) binding).setChannel(this.channel);
		((EpgDetailItemLinksBinding) binding).setShow(this.show);
	}

	/**
	 * Returns the layout resource id used for this item. The layout must support the following data binding variables:
	 * <ul>
	 * 	<li>{@code channel}</li>
	 * 	<li>{@code show}</li>
	 * </ul>
	 */
	@LayoutRes // EpgDetailBindingItem
	@Override
	public final int getLayoutResourceId () {
		// The layout's binding class must be EpgDetailItemLinksBinding, because onBindVariables
		// casts to it.
		return R.layout.epg_detail_item_links;
	}

	// endregion
}
