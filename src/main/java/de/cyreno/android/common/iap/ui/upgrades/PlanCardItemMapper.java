/*
 * Builds one PlanCardItem per plan entry from the plan's store products. Products are grouped by
 * product type: the first product of type "s" becomes the card's subscription, and any product of
 * type "ns" sets hasConsumables. Each plan that gets a subscription is added to planKeys. That set
 * is the one passed to the constructor, so the caller can read which plans offer a subscription
 * once the mapping has run.
 */
package de.cyreno.android.common.iap.ui.upgrades;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.common.iap.v3.StoreProductContainer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Optional;
import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Maps a plan and its store products to a plan card item and collects the plans that offer a subscription.
 */
final class PlanCardItemMapper implements Function<Map.Entry<IapPlan,List<StoreProductContainer>>, IapProductPlanAdapter.PlanCardItem> {
	final Set<IapPlan> planKeys;
	private final IapProductPlanAdapter target;
	PlanCardItemMapper(final IapProductPlanAdapter target, final HashSet<IapPlan> planKeys){
		this.target = target;
		this.planKeys = planKeys;
	}
	
	@Override
	public IapProductPlanAdapter.PlanCardItem apply(final Map.Entry<IapPlan,List<StoreProductContainer>> o) {
		// For example, products [ns1, s1, s2] give the groups {"ns": [ns1], "s": [s1, s2]}. That
		// yields subscription s1 and hasConsumables true.
		final Map<String,List<StoreProductContainer>> map = StreamSupport.stream(o.getValue())
		                                                                 .collect(Collectors.groupingBy(v -> v.product.getProductType()));
		final StoreProductContainer subscription = Optional.ofNullable(map.get("s"))
		                                                  .filter(list -> !list.isEmpty())
		                                                  .map(list -> list.get(0))
		                                                  .orElse(null);
		
		final boolean hasConsumables = Optional.ofNullable(map.get("ns"))
		                                       .filter(list -> !list.isEmpty())
		                                       .isPresent();
		
		// A plan with only consumables, or with no products, still gets a card but is not recorded
		// in planKeys.
		if (subscription != null) {
			this.planKeys.add(o.getKey());
		}
		return target.new PlanCardItem(o.getKey(), subscription, hasConsumables);
	}
}
