/*
 * Puts three static MaterialDynamicColors helpers behind one java.util.function.Function, so any
 * of them can go where a mapping from DynamicScheme to a value is expected. The constructor stores
 * an id. apply switches on that id to pick which helper gets the scheme. andThen and compose give
 * the same result for every id.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda0 implements Function {
    /**
     * Set once by the constructor and final, so an instance's choice never changes. Id 0 picks the
     * first helper and 1 the second. Any other value, such as 2 or -7, falls to the default branch
     * and picks the third.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    /**
     * Each branch passes this instance and the given function to the same Function$_CC default, so
     * the id has no effect on chaining.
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
     * The argument is cast to DynamicScheme before the helper runs. Any other object throws
     * ClassCastException here. A null passes the cast and reaches the helper.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$hpVqh4f54p5tmAQeqPABs4uzr6s((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$Q_tm7Q9zLhuuaatVVeO_bea6Dw4((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$IsqRyWRkq2Mu0won_2vGrkuownA((DynamicScheme) obj);
        }
    }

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
