/*
 * A Kotlin Function1 that maps a List to true when it holds at least one element and to false when
 * it is empty.
 */
package de.cyreno.android.common.soccer.data.competition;

public final /* synthetic */ class CompetitionsLoader$$ExternalSyntheticLambda1 implements kotlin.jvm.functions.Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final java.lang.Object invoke(java.lang.Object obj) {
        return java.lang.Boolean.valueOf(!((java.util.List) obj).isEmpty());
    }
}
