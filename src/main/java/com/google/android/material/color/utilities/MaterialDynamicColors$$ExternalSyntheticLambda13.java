/*
 * Gathers three static MaterialDynamicColors helpers, each taking a DynamicScheme, behind one
 * Function. The constructor's id is the only state, and apply switches on it each time. andThen
 * and compose pass this object to the shared Function$_CC defaults without looking at the id.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda13 implements Function {
    /**
     * Immutable after construction. 0 and 1 name the first two helpers, and any other int, such as
     * 2 or -3, goes to the third.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda13(int i) {
        this.$r8$classId = i;
    }

    /**
     * All three branches make the same call, so the id never changes how chaining works.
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
     * A non-DynamicScheme argument throws ClassCastException at the cast. Otherwise the chosen
     * helper's return value comes back as an Object.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$XhHUlOsLp8iCDlvC6ub9pJjQWSw((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$iXdNqQl3IpgGYioq03tMUnWQFGw((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$3wgkWuhuH1B9g0c2nZ1Fnv8tU_c((DynamicScheme) obj);
        }
    }

    /**
     * Returns a function that applies the given function first and then this one, the same for
     * every id.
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
