/*
 * Gathers three static MaterialDynamicColors helpers over DynamicScheme behind one Function. The
 * constructor's id selects which one apply calls. andThen and compose give the same result for
 * every id.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda19 implements Function {
    /**
     * Set once and final. 0 and 1 pick the first two helpers, and any other value, such as 2 or
     * 100, falls to the third.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda19(int i) {
        this.$r8$classId = i;
    }

    /**
     * Each branch makes the same Function$_CC call, so the returned function runs this one and
     * then the given one, whatever the id.
     */
    @Override // java.util.function.Function
    public final Function andThen(Function function) {
        switch (this.$r8$classId) {
            case 0:
                return Function$_CC.$default$andThen(this, function);
            case 1:
                return Function$_CC.$default$andThen(this, function);
            default:
                return Function$_CC.$default$andThen(this, function);
        }
    }

    /**
     * The cast to DynamicScheme comes before dispatch. A wrong type throws ClassCastException, and
     * null is handed on to the helper.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$WtItgyCJVcQUrWzuiitCSjT2daA((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$33YQciP7mVgILm4ClYEOCEEnC2w((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$_hO0ZBX4UZav3A1v741XESenzYo((DynamicScheme) obj);
        }
    }

    /**
     * Same for every id. The given function runs first and feeds its result into this one.
     */
    @Override // java.util.function.Function
    public final Function compose(Function function) {
        switch (this.$r8$classId) {
            case 0:
                return Function$_CC.$default$compose(this, function);
            case 1:
                return Function$_CC.$default$compose(this, function);
            default:
                return Function$_CC.$default$compose(this, function);
        }
    }
}
