package de.cyreno.android.common.epg.ui.detail;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import com.zalnenor.android.min.k0$$ExternalSyntheticLambda7;

import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.databinding.EpgDetailItemActionButtonsBinding;
import de.cyreno.em2016.R;

/**
 * Row of action buttons for a show. Each bind attaches a trailer click handler that receives this
 * item.
 */
public final class ItemActionButtons extends EpgDetailBindingItem {
	public final Show show;


	public ItemActionButtons (final Show show) {
		this.show = show;
	}

	// region Overrides


	@Override // EpgDetailBindingItem
	public final void onBindVariables (final ViewDataBinding binding) {
		((EpgDetailItemActionButtonsBinding) binding).btnTrailer.setOnClickListener(new k0$$ExternalSyntheticLambda7(1, this));
	}

	@LayoutRes
	@Override // EpgDetailBindingItem
	public final int getLayoutResourceId () {
		return R.layout.epg_detail_item_action_buttons;
	}

	// endregion
}
