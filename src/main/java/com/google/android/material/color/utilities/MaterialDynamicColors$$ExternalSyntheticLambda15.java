/*
 * Exposes three static MaterialDynamicColors helpers as one Function over DynamicScheme, chosen by
 * the id fixed at construction. apply dispatches on that id, and andThen and compose give the same
 * result for every id.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda15 implements Function {
    /**
     * Final selector. 0 picks the first helper, 1 the second, and every other value, for example
     * 4, the default third.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda15(int i) {
        this.$r8$classId = i;
    }

    /**
     * Every branch hands this instance and the given function to Function$_CC, so the result runs
     * this function first and then the given one.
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
     * The argument is cast to DynamicScheme before dispatch. A wrong type fails with
     * ClassCastException, and null passes through to the chosen helper.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$Q_puzLtYVxehBCbHCVKTQqrVeyg((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$ULn_592mh1p5EUr6OkqgtiQteAs((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$O1Mx862eNXAOm1hAbTuJMyBZxWY((DynamicScheme) obj);
        }
    }

    /**
     * Identical for every id. The returned function runs the given function first and feeds its
     * result here.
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
