/*
 * Mapper chosen by classId. Id 0 turns a collection of tracking entries into a list of their URLs
 * in iteration order, id 1 returns a renderer's view, and any other id returns a component's
 * state.
 */
package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final /* synthetic */ class VastLinearParser$$ExternalSyntheticLambda0 implements Mapper {
    public final /* synthetic */ int classId;

    public /* synthetic */ VastLinearParser$$ExternalSyntheticLambda0(int n) {
        this.classId = n;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.classId) {
            case 0: {
                List items = FluentList.of((Collection)object).items;
                ArrayList urls = new ArrayList<>(items.size());
                for (TrackingEntry entry : (List<TrackingEntry>)items) {
                    urls.add(entry.getUrl());
                }
                // The URL list is wrapped in a FluentList and its items are returned, so callers
                // get a plain List rather than the wrapper.
                return new FluentList<>(urls).items;
            }
            case 1: {
                return ((Renderer)object).getView();
            }
            default: {
                return ((Component)object).getState();
            }
        }
    }
}
