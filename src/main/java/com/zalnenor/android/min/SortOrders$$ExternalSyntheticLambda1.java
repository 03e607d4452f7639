package com.zalnenor.android.min;

import java.util.Comparator;

/**
 * Orders assets by their bitrate: id 0 the lower first, any other id the higher first.
 */
public final /* synthetic */ class SortOrders$$ExternalSyntheticLambda1 implements Comparator<AdAsset> {
    public final /* synthetic */ int classId;

    public /* synthetic */ SortOrders$$ExternalSyntheticLambda1(int n) {
        this.classId = n;
    }

    @Override
    public final int compare(AdAsset first, AdAsset second) {
        final int ascending = Integer.compare(first.getBitrate(), second.getBitrate());
        return classId == 0 ? ascending : -ascending;
    }
}
