/*
 * List item that shows one description string through data binding.
 */
package de.cyreno.android.common.epg.ui.detail;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.common.databinding.EpgDetailItemDescriptionBinding;
import de.cyreno.em2016.R;

public final class ItemDescription extends EpgDetailBindingItem {
	// region Fields

	public final String description;

	// endregion


	// region Constructors & Initialization

	public ItemDescription (final String description) {
		// Stored as given, and passed to setDescription unchanged on every bind, null included.
		this.description = description;
	}

	// endregion


	// region Overrides


	@Override // EpgDetailBindingItem
	public final void onBindVariables (final ViewDataBinding binding) {
		((EpgDetailItemDescriptionBinding) binding).setDescription(this.description);
	}

	@LayoutRes
	@Override // EpgDetailBindingItem
	public final int getLayoutResourceId () {
		// The layout must declare a description variable to match the setDescription call in
		// onBindVariables.
		return R.layout.epg_detail_item_description;
	}

	// endregion
}
