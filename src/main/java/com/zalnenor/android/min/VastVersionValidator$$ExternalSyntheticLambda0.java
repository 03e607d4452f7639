/*
 * Mapper that turns a collection of tracking entries into a list of their URLs, keeping iteration
 * order. Used for the error tracker lists attached to VAST exceptions.
 */
package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final /* synthetic */ class VastVersionValidator$$ExternalSyntheticLambda0 implements Mapper {
    @Override
    public final Object apply(Object object) {
        List items = FluentList.of((Collection)object).items;
        ArrayList urls = new ArrayList<>(items.size());
        for (TrackingEntry entry : (List<TrackingEntry>)items) {
            urls.add(entry.getUrl());
        }
        return new FluentList<>(urls).items;
    }
}
