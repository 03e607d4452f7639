/*
 * Mapper with two modes chosen by the id given at construction. Id 0 turns a list of TrackingEntry
 * into a new list of their URLs in the same order. Any other id maps a single TrackingEntry to its
 * URL.
 */
package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.List;

public final class ClickthroughAd$$ExternalSyntheticLambda0 implements Mapper {
    public final int $r8$classId;

    public ClickthroughAd$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                FluentList urlList = FluentList.of((List) obj);
                List<TrackingEntry> list = urlList.items;
                // Sized to the source list, so the copy holds one URL per entry without growing.
                ArrayList arrayList = new ArrayList(list.size());
                for (TrackingEntry trackingUrl : list) {
                    arrayList.add(trackingUrl.getUrl());
                }
                return arrayList;
            default:
                return ((TrackingEntry) obj).getUrl();
        }
    }
}
