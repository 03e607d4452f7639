/*
 * Mapper whose behaviour is chosen by classId. Id 0 returns a tracking entry's URL, id 1 turns a
 * list of tracking entries into a list of their URLs, and any other id reads the VAST tracker
 * placeholder map from a native tag response's config.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.ArrayList;
import java.util.List;

public final /* synthetic */ class MediaRendererFactory$$ExternalSyntheticLambda3 implements Mapper {
    public final /* synthetic */ int classId;

    public /* synthetic */ MediaRendererFactory$$ExternalSyntheticLambda3(int n) {
        this.classId = n;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.classId) {
            case 0: {
                return ((TrackingEntry)object).getUrl();
            }
            case 1: {
                List items = FluentList.of((List)object).items;
                // Sized to the input, so the result holds one URL per entry, in input order.
                ArrayList urls = new ArrayList<>(items.size());
                for (TrackingEntry entry : (List<TrackingEntry>)items) {
                    urls.add(entry.getUrl());
                }
                return urls;
            }
            default: {
                return ((Tags.GetNativeTagResponse)object).getTag().getConfig().getVastTrackerPlaceholdersMap();
            }
        }
    }
}
