/*
 * Makes one Function object stand for any of three static MaterialDynamicColors helpers that each
 * take a DynamicScheme. The int given to the constructor is the only state. apply reads it on
 * every call to choose the helper. andThen and compose go to the shared Function$_CC defaults
 * whatever the id is.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda1 implements Function {
    /**
     * Final selector. 0 and 1 each name a helper. Every other value, for example 3, goes to the
     * default branch rather than failing.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda1(int i) {
        this.$r8$classId = i;
    }

    /**
     * All three branches make the same call. Per the Function contract, the result runs this
     * function first and then the given one.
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
     * Casts the raw argument to DynamicScheme. A wrong type fails here with ClassCastException
     * before any helper runs. Whatever the chosen helper returns goes back unchanged as an Object.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$HBf2oXtw50xDEuP4AdFjFCknhdk((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$FE57GeEH_tI4IqpR4R1Kqv_zRs8((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$unc6vUPdGDRXAfGKrKQi_DilZm4((DynamicScheme) obj);
        }
    }

    /**
     * Same call for every id. The returned function runs the given function first and passes its
     * result into this one.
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
