/*
 * Acts as a Predicate that keeps map entries whose value is a String, and as a ToIntFunction that
 * reads a product's duration.
 */
package de.cyreno.android.tracking;

import de.cyreno.android.common.iap.ui.detail.IapConsumableActivity;
import de.cyreno.android.common.iap.v3.StoreProductContainer;

import java.util.Map;

import java8.util.function.Predicate;
import java8.util.function.ToIntFunction;

public final class PreferencesStringStore$$ExternalSyntheticLambda0 implements ToIntFunction, Predicate {
    @Override // java8.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        // Reads the activity's $r8$clinit field, whose value goes unused, before the duration is
        // returned.
        int i = IapConsumableActivity.$r8$clinit;
        return ((StoreProductContainer) obj).product.getDuration();
    }

    @Override // java8.util.function.Predicate
    public final boolean test(Object obj) {
        return ((Map.Entry) obj).getValue() instanceof String;
    }
}
