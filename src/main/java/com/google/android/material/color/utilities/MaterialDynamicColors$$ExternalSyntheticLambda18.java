/*
 * Binds one MaterialDynamicColors instance to a single static helper as a Function. apply passes
 * the stored instance and the argument, cast to DynamicScheme, to that helper. With no id there is
 * no dispatch, and andThen and compose hand this object to the Function$_CC defaults.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda18 implements Function {
    /**
     * Final, so every apply call on this object passes the same instance as the helper's first
     * argument.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda18(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    /**
     * A non-DynamicScheme argument throws ClassCastException at the cast before the helper is
     * called.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$1N2k49IXb6i_aKem_LuAPErJ3Ms(this.f$0, (DynamicScheme) obj);
    }

    @Override // java.util.function.Function
    public final Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
