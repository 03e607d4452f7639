package com.zalnenor.android.min;

/**
 * Keeps the values that are there (a media file whose asset could not be made is null).
 */
public final /* synthetic */ class DefaultRendererSource$$ExternalSyntheticLambda5 implements Combiner<Object> {
    public final /* synthetic */ int classId;

    public /* synthetic */ DefaultRendererSource$$ExternalSyntheticLambda5(int n) {
        this.classId = n;
    }

    @Override
    public final boolean test(Object value) {
        return value != null;
    }
}
