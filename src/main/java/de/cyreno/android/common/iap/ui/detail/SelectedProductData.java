package de.cyreno.android.common.iap.ui.detail;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.IapProduct;
import de.tv.android.iap.StoreProductInfo;

/**
 * The product picked on the consumables screen, with its plan and what the store offers for it.
 */
public final class SelectedProductData {
	public final @NonNull IapPlan plan;
	public final @NonNull IapProduct product;
	public final @NonNull StoreProductInfo productInfo;

	public SelectedProductData(@NonNull final IapPlan plan, @NonNull final IapProduct product, @NonNull final StoreProductInfo productInfo) {
		this.plan = plan;
		this.product = product;
		this.productInfo = productInfo;
	}
}
