package de.cyreno.android.common.epg.ui.detail;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.databinding.EpgDetailItemActionButtonsBinding;
import de.cyreno.em2016.R;

/**
 * Row of action buttons for a show. Each bind attaches a trailer click handler that opens the show's
 * first trailer.
 */
public final class ItemActionButtons extends EpgDetailBindingItem {
	public final Show show;


	public ItemActionButtons (final Show show) {
		this.show = show;
	}

	// region Overrides


	@Override // EpgDetailBindingItem
	public final void onBindVariables (final ViewDataBinding binding) {
		((EpgDetailItemActionButtonsBinding) binding).btnTrailer.setOnClickListener(view -> view.getContext().startActivity(
			new Intent(Intent.ACTION_VIEW, Uri.parse(show.getTrailerUrls().get(0)))));
	}

	@LayoutRes
	@Override // EpgDetailBindingItem
	public final int getLayoutResourceId () {
		return R.layout.epg_detail_item_action_buttons;
	}

	// endregion
}
