/*
 * Takes a map from plan to product collection and keeps only the entries whose plan is
 * purchasable. It then flattens their product collections into one set.
 */
package de.cyreno.android.common.iap.v3.flow;

import de.cyreno.android.api.models.IapPlan;

import java.util.Collection;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import kotlin.jvm.functions.Function1;

public final class IapPlanProducts$$ExternalSyntheticLambda3 implements Function1 {
	@Override
	public final Object invoke(Object obj) {
		Map map = (Map) obj;
		// Each value collection is turned into a stream, and the resulting streams are merged.
		return (Collection) StreamSupport.stream(map.keySet()).filter(key -> ((IapPlan) key).isPurchasable()).map(key -> map.get(key)).flatMap(new IapPlanProducts$$ExternalSyntheticLambda6(0)).collect(Collectors.toSet());
	}
}
