/*
 * Wraps three static MaterialDynamicColors helpers over DynamicScheme in one Function. The id
 * passed to the constructor picks which helper apply calls. The andThen and compose branches all
 * make the same call, so chaining does not depend on the choice.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda12 implements Function {
    /**
     * Final. 0 picks the first helper and 1 the second. Every other value, for example 5, falls to
     * the default branch and picks the third.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda12(int i) {
        this.$r8$classId = i;
    }

    /**
     * Each branch hands this instance and the given function to Function$_CC, so the result runs
     * this function and then the given one.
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
     * The argument is cast to DynamicScheme before the call. A wrong type throws
     * ClassCastException at that point, while null is passed on to whichever helper is chosen.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$DfuuHrG_Ant78_GNuOZ_cnnZ3P4((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$k7_qbk9PE9tUpoY5FC87y_WQO1A((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$7adyRPC1JjWTtcems7A00BUMog4((DynamicScheme) obj);
        }
    }

    /**
     * Identical for all ids. The given function runs first and its result becomes this function's
     * input.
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
