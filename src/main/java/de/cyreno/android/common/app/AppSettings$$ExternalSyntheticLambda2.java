/*
 * A one-argument factory that builds an AppSettings from the Context when classId is 0, and a
 * LiveTvData for any other value.
 */
package de.cyreno.android.common.app;

import android.content.Context;

import de.cyreno.android.common.livetv.data.LiveTvData;

import kotlin.jvm.functions.Function1;

public final class AppSettings$$ExternalSyntheticLambda2 implements Function1 {
    public final int classId;

    public AppSettings$$ExternalSyntheticLambda2(int classId) {
        this.classId = classId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return new AppSettings((Context) obj);
            default:
                return new LiveTvData((Context) obj);
        }
    }
}
