/*
 * Holds one MaterialDynamicColors instance and picks between two calls on a DynamicScheme. Id 0
 * returns the instance's highestSurface for the scheme. Any other id passes the instance and the
 * scheme to a static helper. andThen and compose ignore the id and go to Function$_CC.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda21 implements Function {
    public final int $r8$classId;
    /**
     * Final. It is the receiver for highestSurface on id 0 and the first helper argument on any
     * other id.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda21(MaterialDynamicColors materialDynamicColors, int i) {
        this.$r8$classId = i;
        this.f$0 = materialDynamicColors;
    }

    /**
     * Both branches are identical, so chaining works the same for either call.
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
     * Only id 0 reaches highestSurface. Every other value, such as 1 or -2, takes the helper
     * branch. The argument is cast to DynamicScheme in both branches, so a wrong type throws
     * ClassCastException.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        MaterialDynamicColors materialDynamicColors = this.f$0;
        switch (i) {
            case 0:
                return materialDynamicColors.highestSurface((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$om5fzVwOnfybGahE0Y9hDA0PNnM(materialDynamicColors, (DynamicScheme) obj);
        }
    }

    /**
     * Same call for both ids. The given function runs first and then this one.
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
