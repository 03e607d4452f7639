/*
 * Wraps one captured target object in three small callbacks: a BiFunction that stores a list of
 * next broadcasts on a DataContentAdapter, a ToIntFunction that gives a plan's sort position, and
 * a Predicate that keeps soccer games whose competition is known. Each method casts the same
 * target field to a different type. An instance therefore only works through the interface that
 * matches the object it was built with; any other call throws ClassCastException.
 */
package com.zalnenor.android.min;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.epg.ui.detail.DataContentAdapter;
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter;
import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter;

import java.util.List;

import java8.util.function.BiFunction;
import java8.util.function.Predicate;
import java8.util.function.ToIntFunction;

public final class AdapterFunctions implements BiFunction, Combiner, ToIntFunction, Predicate {
    public final Object target;

    /**
     * The int argument is not stored; only the object passed in decides which method can be used.
     */
    public AdapterFunctions(int i, Object obj) {
        this.target = obj;
    }

    @Override // java8.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        ((DataContentAdapter) this.target).nextBroadcasts = (List) obj2;
        // The first argument is ignored and the result is always null; the call matters only for
        // storing the list on the adapter.
        return null;
    }

    @Override // java8.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        int intValue;
        IapProductPlanAdapter.PlanCardItem planCardItem = (IapProductPlanAdapter.PlanCardItem) this.target;
        IapProductPlanAdapter.PlanCardItem planCardItem2 = (IapProductPlanAdapter.PlanCardItem) obj;
        IapProductPlanAdapter iapProductPlanAdapter = planCardItem.owner;
        IapPlan iapPlan = planCardItem2.iapPlan;
        // The flag comes from the adapter that owns the target item, while the plan comes from the
        // item passed in, so one target can rank any number of items.
        if (iapProductPlanAdapter.usePaywallPositions) {
            intValue = iapPlan.getPositionPaywall();
        } else {
            intValue = iapPlan.getPosition();
        }
        return intValue;
    }

    @Override // java8.util.function.Predicate
    public final boolean test(Object obj) {
        boolean z;
        SoccerScheduleAdapter soccerScheduleAdapter = (SoccerScheduleAdapter) this.target;
        SoccerGame game = (SoccerGame) obj;
        // A game passes only if its competition is a key in the adapter's map; the value stored
        // under that key is not consulted.
        if (soccerScheduleAdapter.competitionMap.containsKey(game.getCompetition())) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }
}
