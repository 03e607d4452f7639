/*
 * Wraps three static MaterialDynamicColors helpers over DynamicScheme in one Function. The id
 * stored by the constructor picks the helper apply calls. andThen and compose pass this object to
 * the shared Function$_CC defaults regardless of the id.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda20 implements Function {
    /**
     * Final selector. 0 picks the first helper, 1 the second, and all other values, for example 3,
     * reach the default third.
     */
    public final int $r8$classId;

    public MaterialDynamicColors$$ExternalSyntheticLambda20(int i) {
        this.$r8$classId = i;
    }

    /**
     * All branches are the same call. The result runs this function first, then the given one.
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
     * The argument is cast to DynamicScheme before the helper runs. A wrong type throws
     * ClassCastException, and null goes through to the helper.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$EGgeAPzfihyXB0eYlv_37GpZ9Ps((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$GtTxnecKQsMaVrjBou9seD11gr0((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$nkmfX8TLfjAztqsid4vJIZS1eX0((DynamicScheme) obj);
        }
    }

    /**
     * Identical for every id. The returned function applies the given function first and passes
     * its result here.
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
