/*
 * Pairs one MaterialDynamicColors instance with a choice among three static helpers. Each helper
 * takes both that instance and a DynamicScheme. The constructor stores the instance and an id.
 * apply passes the stored instance and the cast argument to the helper the id selects, so every
 * call on one object uses the same instance. andThen and compose go to Function$_CC for every id.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda14 implements Function {
    public final int $r8$classId;
    /**
     * The instance passed as first argument to every helper. It is final, so one object always
     * works against the same MaterialDynamicColors.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda14(MaterialDynamicColors materialDynamicColors, int i) {
        this.$r8$classId = i;
        this.f$0 = materialDynamicColors;
    }

    /**
     * Identical branches. Chaining does not depend on which helper the id picks.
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
     * The id and instance are copied to locals, then dispatched. 0 and 1 name the first two
     * helpers, and any other id, for example 9, reaches the third. A non-DynamicScheme argument
     * throws ClassCastException before any helper runs.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        MaterialDynamicColors materialDynamicColors = this.f$0;
        switch (i) {
            case 0:
                return MaterialDynamicColors.$r8$lambda$cvnLaVOC1WVpkSmAhlkR2NjrjBQ(materialDynamicColors, (DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$hSy0BBuumzD_hE8_yYpOTNCfGiI(materialDynamicColors, (DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$J4fUIGXnZf8gnt4QoK1N84oTDNA(materialDynamicColors, (DynamicScheme) obj);
        }
    }

    /**
     * Same Function$_CC call for all ids. The given function's output becomes this function's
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
