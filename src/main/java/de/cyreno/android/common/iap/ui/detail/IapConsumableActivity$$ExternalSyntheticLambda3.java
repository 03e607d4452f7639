/*
 * Reducer that keeps the StoreProductContainer with the higher monthly cost from
 * IapUtil.getCostPerMonth, using the stored activity as the context.
 */
package de.cyreno.android.common.iap.ui.detail;

import de.cyreno.android.common.iap.v3.IapUtil;
import de.cyreno.android.common.iap.v3.StoreProductContainer;

import java8.util.function.BinaryOperator;

public final /* synthetic */ class IapConsumableActivity$$ExternalSyntheticLambda3 implements BinaryOperator {
    public final /* synthetic */ IapConsumableActivity f$0;

    public /* synthetic */ IapConsumableActivity$$ExternalSyntheticLambda3(IapConsumableActivity iapConsumableActivity) {
        this.f$0 = iapConsumableActivity;
    }

    @Override // java8.util.function.BinaryOperator
    public final Object apply(Object obj, Object obj2) {
        StoreProductContainer storeProductContainer = (StoreProductContainer) obj;
        StoreProductContainer storeProductContainer2 = (StoreProductContainer) obj2;
        int i = IapConsumableActivity.$r8$clinit;
        IapConsumableActivity activity = this.f$0;
        activity.getClass();
        // The second argument wins only when it is strictly more expensive, so ties keep the
        // first: monthly costs 4, 6 and 6 reduce to the first 6. A null first argument yields the
        // second.
        return (storeProductContainer == null || IapUtil.getCostPerMonth(activity, storeProductContainer2.product, storeProductContainer2.productInfo) > IapUtil.getCostPerMonth(activity, storeProductContainer.product, storeProductContainer.productInfo)) ? storeProductContainer2 : storeProductContainer;
    }
}
