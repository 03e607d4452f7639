/*
 * Exposes two static MaterialDynamicColors helpers as one Function over DynamicScheme, chosen by
 * the id fixed at construction. apply does the choosing. andThen and compose hand this object to
 * the shared Function$_CC defaults and ignore the id.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda10 implements Function {
    /**
     * Only two outcomes: 0 picks the first helper, and any other value, such as 1 or 42, picks the
     * second.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda10(int i) {
        this.$r8$classId = i;
    }

    /**
     * Both branches are identical, so chaining gives the same result whichever helper the id
     * selects.
     */
    @Override // java.util.function.Function
    public final Function andThen(Function function) {
        switch (this.$r8$classId) {
            case 0:
                return Function$_CC.$default$andThen(this, function);
            default:
                return Function$_CC.$default$andThen(this, function);
        }
    }

    /**
     * The argument is cast to DynamicScheme before dispatch, so a wrong type throws
     * ClassCastException, and null is passed through to the helper.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$9zScgl5T84fXy6LUljDczVrZk8s((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$Hud2OVcMsFRYPAaiNxXlMPUODMg((DynamicScheme) obj);
        }
    }

    /**
     * The returned function runs the given function first and then this one, whatever the id.
     */
    @Override // java.util.function.Function
    public final Function compose(Function function) {
        switch (this.$r8$classId) {
            case 0:
                return Function$_CC.$default$compose(this, function);
            default:
                return Function$_CC.$default$compose(this, function);
        }
    }
}
