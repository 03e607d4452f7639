/*
 * Builds a tracking event that pairs a TrackingEvent type with the URLs to call for it and writes
 * itself into a NativeEvent proto builder. One constructor takes TrackingEntry objects directly
 * and keeps the offset as index. The other looks the entries up by type in a UrlSource, or skips
 * them, and sets index to -1. fillEvent lets the base class fill its fields first, then adds the
 * event name, the offset and a rewired name.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class NativeTrackingEvent extends BaseTrackingEvent {
    public final TrackingEvent eventType;
    public final List<String> urls;
    public final int index;

    public NativeTrackingEvent(String placementId, Tags.GetNativeTagResponse response, TrackingEvent eventType, List<TrackingEntry> urls, AdAsset asset, long offset, long duration, String contentId) {
        super(placementId, contentId, response, asset, (int)offset, (int)duration);
        this.eventType = eventType;
        // Only each entry's URL is kept, in the given order.
        this.urls = FluentList
                .of(urls)
                .map(TrackingEntry::getUrl)
                .items;
        this.index = (int)offset;
    }

    public NativeTrackingEvent(String placementId, String contentId, Tags.GetNativeTagResponse response, TrackingEvent eventType, UrlSource urlSource, AdAsset adAsset, int offset, int duration, boolean skipUrls) {
        super(placementId, contentId, response, adAsset, offset, duration);
        this.eventType = eventType;
        List<String> listwrapper;
        // skipUrls yields an empty list, so no URLs are called for this event.
        if (skipUrls) {
            listwrapper = new ArrayList<String>();
        } else {
            FluentList wrapper = FluentList.of((List) urlSource.getEntriesByType().get(eventType));
            List items = wrapper.items;
            ArrayList<String> mapped = new ArrayList<>(items.size());
            for (TrackingEntry urlItem : (List<TrackingEntry>) items) {
                mapped.add(urlItem.getUrl());
            }
            listwrapper = new FluentList<>(mapped).items;
        }
        this.urls = listwrapper;
        this.index = -1;
    }

    @Override
    public void fillEvent(Models.NativeEvent.Builder builder) {
        super.fillEvent(builder);

        TrackingEvent trackingEvent = this.eventType;
        builder.setKlass(EventNameMapper.toProtoName(trackingEvent));
        int i = this.index;
        // Offsets of 0, and the -1 set by the second constructor, are left unset.
        if (i > 0) {
            builder.setOffset(i);
        }
        // The rewiring map is searched for an entry whose value is this event's enum name; its
        // key, read as a TrackingEvent name, gives the rewired class. The first match ends the
        // search even when its key is not a valid constant, and in that case no rewired class is
        // set.
        for (Map.Entry<String, String> entry: response.getTag().getConfig().getVastEventRewiringmapMap().entrySet()) {
            if (!trackingEvent.name().equals(entry.getValue())) {
                continue;
            }
            try {
                String rewiredKlass = EventNameMapper.toProtoName(TrackingEvent.valueOf(entry.getKey()));
                builder.setRewiredKlass(rewiredKlass);
            } catch (IllegalArgumentException unused) {
            }
            return;
        }
    }

    @Override
    public final TrackingEvent getEventType() {
        return this.eventType;
    }

    @Override
    public final Collection<String> getUrls() {
        return this.urls;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        sb.append(" ");
        sb.append(this.eventType.name());
        sb.append(": ");
        sb.append(this.id);
        return sb.toString();
    }
}
