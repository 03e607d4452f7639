/*
 * Keeps a live set of the user's active plans by joining the subscription list with the full plan
 * list. Either source changing reruns combineData, which reads both current values. It only
 * publishes once both are present. Each subscription whose plan id matches a known plan becomes
 * one ActivePlan pairing the two.
 */
package de.cyreno.android.common.iap.v3.flow;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.Subscription;

import java.util.Collection;
import java.util.Map;

import java8.util.function.Functions;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class IapActivePlans {
	@NonNull
	public final MediatorLiveData<Collection<ActivePlan>> data = new MediatorLiveData<>();

	public IapActivePlans(@NonNull final MediatorLiveData<Collection<IapPlan>> allPlans, @NonNull final IapActiveSubscriptions activeSubscriptions) {
		// update active plans based on the intersection of allPlans and activeSubscriptions
		data.addSource(allPlans, ignored -> combineData(allPlans, activeSubscriptions));
		// Both sources route to the same combine step, so the result stays current whichever side
		// updates last.
		data.addSource(activeSubscriptions, ignored -> combineData(allPlans, activeSubscriptions));
	}

	public final void combineData(@NonNull final LiveData<Collection<IapPlan>> allPlans, @NonNull final LiveData<? extends Collection<Subscription>> activeSubscriptions) {
		final Collection<IapPlan> allPlansCol = allPlans.getValue();
		final Collection<Subscription> activeSubscriptionsCol = activeSubscriptions.getValue();

		// Until both sources have delivered a value, the previous result is left untouched instead
		// of being cleared.
		if (activeSubscriptionsCol == null || allPlansCol == null) {
			return;
		}

		// create plan-lookup
		final Map<String, IapPlan> planMap = StreamSupport.stream(allPlansCol)
				.collect(Collectors.toMap(IapPlan::getId, Functions.identity()));

		// Subscriptions pointing at unknown plan ids are dropped. Example: plans {p1, p2} with
		// subscriptions for p2 and p9 yield a single ActivePlan for p2.
		data.setValue(
				StreamSupport.stream(activeSubscriptionsCol)
						.filter(s -> planMap.containsKey(s.getPlanId()))
						.map(s -> new ActivePlan(s, planMap.get(s.getPlanId())))
						.collect(Collectors.toSet())
		);
	}

	/**
	 * Couples a subscription to the plan it references; both fields are marked non-null and set
	 * once.
	 */
	public final class ActivePlan {
		@NonNull
		public final Subscription subscription;
		@NonNull
		public final IapPlan plan;

		public ActivePlan(@NonNull final Subscription subscription, @NonNull final IapPlan plan) {
			this.subscription = subscription;
			this.plan = plan;
		}
	}
}
