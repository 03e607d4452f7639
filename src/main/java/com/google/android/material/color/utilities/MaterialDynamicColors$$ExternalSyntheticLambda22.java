/*
 * Exposes two static MaterialDynamicColors helpers as one Function over DynamicScheme, chosen by
 * the id fixed at construction. apply dispatches on it. andThen and compose go to Function$_CC the
 * same way for both ids.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda22 implements Function {
    /**
     * Two outcomes only: 0 picks the first helper, and any other value, for example 1 or 8, picks
     * the second.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda22(int i) {
        this.$r8$classId = i;
    }

    /**
     * Identical branches. The result runs this function and then the given one.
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
     * A non-DynamicScheme argument throws ClassCastException at the cast. The helper's result is
     * returned as an Object.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$hnzKqXCiZkdNO7P3GmZ_NcZT8_s((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$nUaFHlHT257JSKMBmC0j9xoG0i8((DynamicScheme) obj);
        }
    }

    /**
     * Same call for both ids. The given function's output becomes this function's input.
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
