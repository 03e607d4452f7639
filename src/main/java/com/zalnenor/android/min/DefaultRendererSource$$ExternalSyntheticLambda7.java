package com.zalnenor.android.min;

import java.util.Comparator;

/**
 * Orders assets of one kind by their size, the larger first.
 */
public final /* synthetic */ class DefaultRendererSource$$ExternalSyntheticLambda7 implements Comparator<AdAsset> {

    @Override
    public final int compare(AdAsset first, AdAsset second) {
        return Long.compare((long) second.getWidth() * second.getHeight(), (long) first.getWidth() * first.getHeight());
    }
}
