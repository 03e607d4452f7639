/*
 * Returns the purchasable plans, taken from the keys of a plan-to-products map, as a set; the
 * products themselves are ignored.
 */
package de.cyreno.android.common.iap.v3.flow;

import de.cyreno.android.api.models.IapPlan;

import java.util.Collection;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import kotlin.jvm.functions.Function1;

public final class IapPlanProducts$$ExternalSyntheticLambda4 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return (Collection) StreamSupport.stream(((Map) obj).keySet()).filter(key -> ((IapPlan) key).isPurchasable()).collect(Collectors.toSet());
    }
}
