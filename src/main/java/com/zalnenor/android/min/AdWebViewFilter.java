/*
 * Predicate whose kind chooses the test: kind 0 accepts map entries keyed "origin" in any letter
 * case, and every other kind casts the object to IapPlan and accepts only purchasable plans.
 */
package com.zalnenor.android.min;

import de.cyreno.android.api.models.IapPlan;

import java.util.Map;

import java8.util.function.Predicate;

public final class AdWebViewFilter implements Combiner, Predicate {
    public final int kind;

    public AdWebViewFilter(final int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object object) {
        switch (this.kind) {
            case 0:
                {
                    Map.Entry entry = (Map.Entry) object;
                    return ((String) entry.getKey()).equalsIgnoreCase("origin");
                }
            default:
                return ((IapPlan) object).isPurchasable();
        }
    }
}
