/*
 * List item that binds one broadcast to the progress layout.
 */
package de.cyreno.android.common.epg.ui.detail;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.common.databinding.EpgDetailItemProgressBinding;
import de.cyreno.em2016.R;

/**
 * The broadcast is handed to the binding on each bind, so the layout shows whatever the Broadcast
 * object reports at that moment.
 */
public final class ItemBroadcastProgress extends EpgDetailBindingItem {
	public final Broadcast broadcast;


	public ItemBroadcastProgress (final Broadcast broadcast) { this.broadcast = broadcast; }

	// region Overrides


	@Override // EpgDetailBindingItem
	public final void onBindVariables (final ViewDataBinding binding) {
		((EpgDetailItemProgressBinding) binding).setBroadcast(this.broadcast);
	}

	@LayoutRes
	@Override // EpgDetailBindingItem
	public final int getLayoutResourceId () {
		// The layout must declare a broadcast variable, because onBindVariables calls setBroadcast
		// on EpgDetailItemProgressBinding.
		return R.layout.epg_detail_item_progress;
	}

	// endregion
}
