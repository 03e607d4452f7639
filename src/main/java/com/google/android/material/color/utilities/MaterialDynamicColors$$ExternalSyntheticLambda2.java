/*
 * Captures one MaterialDynamicColors instance and chooses, by an id, one of three ways to derive a
 * value from a DynamicScheme with it. Id 0 calls the instance's own highestSurface method. The
 * other ids pass the instance and the scheme to one of two static helpers. Both fields are set by
 * the constructor and never change. andThen and compose go to Function$_CC for every id.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda2 implements Function {
    public final int $r8$classId;
    /**
     * The instance used by every branch, either as receiver for highestSurface or as first
     * argument to a static helper.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda2(MaterialDynamicColors materialDynamicColors, int i) {
        this.$r8$classId = i;
        this.f$0 = materialDynamicColors;
    }

    /**
     * Identical branches, so chaining does not depend on the id.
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
     * Reads the id and instance into locals, then dispatches. 0 takes the highestSurface path and
     * 1 the first helper. Any other id, for example 2 or -4, takes the second helper. A
     * non-DynamicScheme argument throws ClassCastException before any call.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        MaterialDynamicColors materialDynamicColors = this.f$0;
        switch (i) {
            case 0:
                return materialDynamicColors.highestSurface((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$yLj1l5SCPKXNKN1Nz1neKjJHWlM(materialDynamicColors, (DynamicScheme) obj);
            default:
                return MaterialDynamicColors.$r8$lambda$PLpF4QG3IDlsV6ptvSzqxw0Bu8Q(materialDynamicColors, (DynamicScheme) obj);
        }
    }

    /**
     * Same Function$_CC call for all ids. The given function runs first and its output becomes
     * this function's input.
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
