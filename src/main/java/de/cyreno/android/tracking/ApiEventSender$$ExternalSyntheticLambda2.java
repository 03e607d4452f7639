/*
 * Function whose $r8$classId picks one of three mappings: an entry's String value, an empty list
 * for any Throwable, or a container's product.
 */
package de.cyreno.android.tracking;

import de.cyreno.android.common.iap.v3.StoreProductContainer;

import java.util.Collections;
import java.util.Map;

import java8.util.function.Function;

public final class ApiEventSender$$ExternalSyntheticLambda2 implements Function {
    public final int $r8$classId;

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return (String) ((Map.Entry) obj).getValue();
            case 1:
                // Every failure maps to Collections.emptyList(), which is immutable, so callers
                // cannot add to the result.
                Throwable throwable = (Throwable) obj;
                return Collections.emptyList();
            default:
                return ((StoreProductContainer) obj).product;
        }
    }

    public ApiEventSender$$ExternalSyntheticLambda2(int i) {
        this.$r8$classId = i;
    }
}
