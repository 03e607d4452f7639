/*
 * Function whose mapping is picked by the $r8$classId given at construction, so one instance
 * always applies the same case.
 */
package de.cyreno.android.tracking;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter;

import java.util.Map;

import java8.util.function.Function;

public final class ApiEventSender$$ExternalSyntheticLambda1 implements Function {
    public final int $r8$classId;

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        // Case 0 and the default both read a Map.Entry key; case 0 casts it to String, and any id
        // other than 0 to 4 takes the default branch.
        switch (this.$r8$classId) {
            case 0:
                return (String) ((Map.Entry) obj).getKey();
            case 1:
                return ((Channel) obj).getId();
            case 2:
                return (Channel) obj;
            case 3:
                return ((IapProductPlanAdapter.PlanCardItem) obj).iapPlan.getId();
            case 4:
                // The Integer cast still runs, so a non-Integer input throws ClassCastException,
                // but the value is ignored and 1 is returned.
                Integer value = (Integer) obj;
                return 1;
            default:
                return ((SoccerCompetition) ((Map.Entry) obj).getKey()).getId();
        }
    }

    public ApiEventSender$$ExternalSyntheticLambda1(int i) {
        this.$r8$classId = i;
    }
}
