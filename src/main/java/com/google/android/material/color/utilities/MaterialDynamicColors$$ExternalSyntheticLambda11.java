/*
 * Adapts four different calls to one Function, chosen by an id and sharing one captured object.
 * Ids 0 to 2 treat that object as a MaterialDynamicColors and give it the DynamicScheme argument.
 * Id 0 goes through its highestSurface method, and ids 1 and 2 go through two static helpers. Any
 * other id treats the object as a kotlin Function1, invokes it with the argument and casts the
 * result to AppScreenGroup. andThen and compose ignore the id.
 */
package com.google.android.material.color.utilities;

import de.cyreno.android.api.models.AppScreenGroup;

import j$.util.function.Function$_CC;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class MaterialDynamicColors$$ExternalSyntheticLambda11 implements Function {
    public final int $r8$classId;
    /**
     * Typed as Object because its real type depends on the id. If an id is paired with the wrong
     * kind of object, nothing fails at construction; the ClassCastException comes only when apply
     * runs.
     */
    public final Object f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda11(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    /**
     * Four identical branches. Chaining behaves the same whichever of the four calls the id
     * selects.
     */
    @Override // java.util.function.Function
    public final Function andThen(Function function) {
        switch (this.$r8$classId) {
            case 0:
                return Function$_CC.$default$andThen(this, function);
            case 1:
                return Function$_CC.$default$andThen(this, function);
            case 2:
                return Function$_CC.$default$andThen(this, function);
            default:
                return Function$_CC.$default$andThen(this, function);
        }
    }

    /**
     * The id and the captured object are read into locals once, then dispatched. For any id other
     * than 0, 1 or 2, such as 3 or -1, the argument reaches Function1.invoke without the
     * DynamicScheme cast. Only the AppScreenGroup cast on the result can then fail.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        Object obj2 = this.f$0;
        switch (i) {
            case 0:
                return ((MaterialDynamicColors) obj2).highestSurface((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.$r8$lambda$4gBFcZqKK5ywrbpLFH2_ss7fuKA((MaterialDynamicColors) obj2, (DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.$r8$lambda$_SAI6KrIbG1H6Eu7BdH7LKIu8P8((MaterialDynamicColors) obj2, (DynamicScheme) obj);
            default:
                return (AppScreenGroup) ((Function1) obj2).invoke(obj);
        }
    }

    /**
     * Same Function$_CC call for all ids. The returned function feeds the given function's output
     * into this one.
     */
    @Override // java.util.function.Function
    public final Function compose(Function function) {
        switch (this.$r8$classId) {
            case 0:
                return Function$_CC.$default$compose(this, function);
            case 1:
                return Function$_CC.$default$compose(this, function);
            case 2:
                return Function$_CC.$default$compose(this, function);
            default:
                return Function$_CC.$default$compose(this, function);
        }
    }
}
