/*
 * Function that unwraps one field, chosen by classId: id 0 returns the settings inside a
 * UserSettings.SingleWrapper, and any other id returns the plan of an IapActivePlans.ActivePlan.
 */
package de.cyreno.android.user;

import de.cyreno.android.api.models.UserSettings;
import de.cyreno.android.common.iap.v3.flow.IapActivePlans;

import java8.util.function.Function;

public final class ApiUserSettings$$ExternalSyntheticLambda2 implements Function {
    public final int classId;

    public ApiUserSettings$$ExternalSyntheticLambda2(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.classId) {
            case 0:
                return ((UserSettings.SingleWrapper) input).settings;
            default:
                return ((IapActivePlans.ActivePlan) input).plan;
        }
    }
}
