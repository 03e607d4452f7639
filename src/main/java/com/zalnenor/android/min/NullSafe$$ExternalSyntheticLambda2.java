/*
 * Two small functions. apply passes a map on only when it is non-empty and the flag is true, and
 * returns null otherwise. test keeps non-null ShowBroadcastContainer values.
 */
package com.zalnenor.android.min;

import de.cyreno.android.common.epg.data.ShowBroadcastContainer;
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity;

import java.util.Map;

import java8.util.Objects;
import java8.util.function.BiFunction;
import java8.util.function.Predicate;

public final class NullSafe$$ExternalSyntheticLambda2 implements Predicate, BiFunction {
    @Override
    public final Object apply(Object obj, Object obj2) {
        Map map = (Map) obj;
        Boolean enabled = (Boolean) obj2;
        // Example: a map with one entry and true returns that map, while an empty map or false
        // returns null. A null flag throws a NullPointerException on unboxing.
        return map.isEmpty() || !enabled.booleanValue() ? null : map;
    }

    @Override
    public final boolean test(Object obj) {
        return Objects.nonNull((ShowBroadcastContainer) obj);
    }
}
