/*
 * Puts three static MaterialDynamicColors helpers, each taking a DynamicScheme, behind a single
 * Function. The constructor's id is the only state. apply reads it on each call to choose the
 * helper. andThen and compose go to the shared Function$_CC defaults whatever the id is.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda16 implements Function {
    /**
     * Never changes after construction. 0 and 1 each name a helper, and any other value, such as 2
     * or -1, falls to the default third.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda16(int i) {
        this.$r8$classId = i;
    }

    /**
     * All branches make the same call, so chaining gives the same result whichever helper is
     * selected.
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
     * Casting to DynamicScheme happens before the helper is called. A wrong argument type throws
     * ClassCastException here, and the helper's result comes back unchanged as an Object.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$MyyfsYVNGsWGS25bFLZBPcC84no((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$J_4iz0fLy6pzutxTdfsIWi3nsu4((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$v0tiSCQiHlO4J9CP_TK0lCJu_vI((DynamicScheme) obj);
        }
    }

    /**
     * Same call for every id. The given function runs first, then this one.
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
