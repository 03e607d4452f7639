/*
 * Function whose branch is chosen by the integer given at construction. 0 reads a broadcast's id,
 * 1 returns a map's values view, 2 reads an IapPlan's id, and any other value turns a collection
 * into a map.
 */
package de.cyreno.android.common.soccer.data;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.common.iap.v3.flow.IapPlanProducts$$ExternalSyntheticLambda6;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayFragment;

import java.util.Collection;
import java.util.Map;

import java8.util.function.Function;
import java8.util.function.Functions;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class SoccerTvData$$ExternalSyntheticLambda2 implements Function {
    public final int classId;

    public SoccerTvData$$ExternalSyntheticLambda2(int classId) {
        this.classId = classId;
    }

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return ((Broadcast) obj).getId();
            case 1:
                return ((Map) obj).values();
            case 2:
                return ((IapPlan) obj).getId();
            default:
                Collection collection = (Collection) obj;
                // Keys come from IapPlanProducts$$ExternalSyntheticLambda6 built with 2, and the
                // values are the elements themselves. Collectors.toMap throws
                // IllegalStateException if two elements produce the same key.
                return (Map) StreamSupport.stream(collection).collect(Collectors.toMap(new IapPlanProducts$$ExternalSyntheticLambda6(2), Functions.identity()));
        }
    }
}
