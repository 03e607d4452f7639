/*
 * Function whose behavior is chosen by the id given to the constructor: id 0 returns a map entry's
 * value as a Collection, and any other id returns a StoreProductContainer's productInfo.
 */
package de.cyreno.android.common.iap.ui.detail;

import de.cyreno.android.common.iap.v3.StoreProductContainer;

import java.util.Collection;
import java.util.Map;

import java8.util.function.Function;

public final /* synthetic */ class IapConsumableActivity$$ExternalSyntheticLambda1 implements Function {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ IapConsumableActivity$$ExternalSyntheticLambda1(int i) {
        this.$r8$classId = i;
    }

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return (Collection) ((Map.Entry) obj).getValue();
            default:
                return ((StoreProductContainer) obj).productInfo;
        }
    }
}
