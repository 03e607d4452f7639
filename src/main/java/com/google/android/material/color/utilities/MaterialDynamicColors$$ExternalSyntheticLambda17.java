/*
 * Wraps three static MaterialDynamicColors helpers over DynamicScheme in one Function, with the
 * helper chosen by an id fixed at construction. apply does the dispatch. andThen and compose hand
 * this object to Function$_CC and ignore the id.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda17 implements Function {
    /**
     * Final. 0 selects the first helper and 1 the second. Every other int, for example 7, selects
     * the third through the default branch.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda17(int i) {
        this.$r8$classId = i;
    }

    /**
     * Identical branches. The result applies this function and then the given one, for any id.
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
     * The argument must be a DynamicScheme or null. Any other type throws ClassCastException at
     * the cast before a helper runs.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$o6qsT4K6zPTclW6QlFvXgRFpjH8((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$wc3PUuMKLIDbck_WXs6ImT8RxCI((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$apFKlMzwt5nMKG5WSjUOrTnp3yE((DynamicScheme) obj);
        }
    }

    /**
     * Same Function$_CC call for all ids. The returned function runs the given function first.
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
