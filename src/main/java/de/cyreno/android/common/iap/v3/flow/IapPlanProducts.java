/*
 * Groups the fetched products under the plan each one belongs to and exposes the result as live
 * data. A change in either the plan list or the product list reruns combineData. That step needs
 * both values and then builds a fresh map from plan to its products. Products whose plan id
 * matches no known plan are left out.
 */
package de.cyreno.android.common.iap.v3.flow;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.IapProduct;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import java8.util.function.Functions;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class IapPlanProducts {
	@NonNull
	public final MediatorLiveData<Map<IapPlan, Collection<IapProduct>>> data = new MediatorLiveData<>();

	public IapPlanProducts(@NonNull final MediatorLiveData<Collection<IapPlan>> allPlans, @NonNull final IapProducts products) {
		this.data.addSource(allPlans, ignored -> combineData(allPlans, products));
		this.data.addSource(products, ignored -> combineData(allPlans, products));
	}

	public final void combineData(@NonNull final LiveData<Collection<IapPlan>> allPlans, @NonNull final LiveData<Collection<IapProduct>> products) {
		final Collection<IapPlan> allPlansCol = allPlans.getValue();
		final Collection<IapProduct> productList = products.getValue();

		// Skips publishing while either side is still unset, so observers keep the last complete
		// map.
		if (allPlansCol == null || productList == null) {
			return;
		}

		// Keyed by id so each product can find its plan; a duplicate plan id makes toMap throw.
		final Map<String, IapPlan> planMap = StreamSupport.stream(allPlansCol)
				.collect(Collectors.toMap(IapPlan::getId, Functions.identity()));

		// Example: plans p1, p2 with products a(p1), b(p1), c(p3) give {p1: [a, b]}. p2 has no
		// entry because no product names it, and c is dropped.
		data.setValue(
				new HashMap<>(StreamSupport.stream(productList)
						.filter(p -> planMap.containsKey(p.getPlanId()))
						.collect(Collectors.groupingBy(p -> planMap.get(p.getPlanId()))))
		);
	}
}
