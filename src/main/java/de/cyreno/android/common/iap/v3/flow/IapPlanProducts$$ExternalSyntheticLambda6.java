/*
 * Applies one of three mappings by id: 0 streams a collection, 1 gets a plan's UI disclaimers, and
 * any other id gets a competition team's id.
 */
package de.cyreno.android.common.iap.v3.flow;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.SoccerCompetitionTeam;

import java.util.Collection;

import java8.util.function.Function;
import java8.util.stream.StreamSupport;

public final class IapPlanProducts$$ExternalSyntheticLambda6 implements Function {
    public final int $r8$classId;

    public IapPlanProducts$$ExternalSyntheticLambda6(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // Used as the flattening step when product collections are merged into one stream.
                return StreamSupport.stream((Collection) obj);
            case 1:
                return ((IapPlan) obj).getUiDisclaimers();
            default:
                return ((SoccerCompetitionTeam) obj).getId();
        }
    }
}
