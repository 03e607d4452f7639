/*
 * Mapper that returns the URL of a TrackingEntry. classId is stored, but every id takes the same
 * branch.
 */
package com.zalnenor.android.min;

public final /* synthetic */ class VastLinearParser$$ExternalSyntheticLambda1 implements Mapper {
    public final /* synthetic */ int classId;

    public /* synthetic */ VastLinearParser$$ExternalSyntheticLambda1(int n) {
        this.classId = n;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.classId) {
            default: {
                return ((TrackingEntry)object).getUrl();
            }
        }
    }
}
