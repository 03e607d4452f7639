/*
 * Maps one input to one output, chosen by the id given to the constructor: id 0 turns a Context
 * into a new DebugOverrideUtil, and any other id turns a CastDevice into its name.
 */
package de.cyreno.android.common.helper.debug_override;

import android.content.Context;

import de.tv.android.cast.CastDevice;

import java8.util.Optional;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class DebugOverrideUtil$$ExternalSyntheticLambda0 implements Function1 {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ DebugOverrideUtil$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                Context context = (Context) obj;
                return new DebugOverrideUtil(context);
            default:
                CastDevice castDevice = (CastDevice) obj;
                // A null device or a null name gives the empty string instead of null.
                return (String) Optional.ofNullable(castDevice).map(CastDevice::getName).orElse("");
        }
    }
}
