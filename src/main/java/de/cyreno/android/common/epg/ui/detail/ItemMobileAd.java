/*
 * Binds an ad slot row. The mediation id given at construction goes into the binding, and the root
 * view, which must be an AdMediationLayout, gets a new EpgDetailAdRenderer as its video banner
 * decoration on every bind.
 */
package de.cyreno.android.common.epg.ui.detail;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.common.ads.mobile.ui.AdMediationLayout;
import de.cyreno.android.common.databinding.EpgDetailItemMobileAdBinding;
import de.cyreno.em2016.R;

public final class ItemMobileAd extends EpgDetailBindingItem {
	public final String mediationId;

	public ItemMobileAd(final String mediationId) {
		this.mediationId = mediationId;
	}

	@LayoutRes
	@Override
	public final int getLayoutResourceId() {
		return R.layout.epg_detail_item_mobile_ad;
	}

	@Override
	public final void onBindVariables(@NonNull final ViewDataBinding binding) {
		final EpgDetailItemMobileAdBinding b = (EpgDetailItemMobileAdBinding) binding;

		((AdMediationLayout) b.getRoot()).setVideoBannerDecoration(new EpgDetailAdRenderer());
		b.setMediationId(this.mediationId);
	}
}
