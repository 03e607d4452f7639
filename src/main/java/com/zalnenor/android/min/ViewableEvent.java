package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Native event that records whether the ad was viewable. The tracking event and the tracker URLs
 * both follow the viewable flag.
 */
public final class ViewableEvent extends BaseTrackingEvent {
    public final boolean viewable;
    public final UrlSource viewableUrlsSource;

    public ViewableEvent(boolean visible, String placementId, String adUnitId, Tags.GetNativeTagResponse ad, UrlSource urls, AdAsset asset, int position, int playbackId) {
        super(adUnitId, placementId, ad, asset, position, playbackId);
        this.viewable = visible;
        this.viewableUrlsSource = urls;
    }

    @Override
    public final void fillEvent(Models.NativeEvent.Builder messageBuilder) {
        super.fillEvent(messageBuilder);
        // Uses getEventType, so the tracking event always matches the event whose URLs
        // getUrls returns.
        messageBuilder.setTrackingEvent(EventNameMapper.toProtoName(this.getEventType()));
    }

    /**
     * Returns the tracking event matching the viewability of this event.
     *
     * @return {@code viewable} or {@code notViewable}
     */
    @Override
    public final TrackingEvent getEventType() {
        return this.viewable ? TrackingEvent.viewable : TrackingEvent.notViewable;
    }

    /**
     * Collects the tracker URLs registered for the current viewability event.
     *
     * @return collection of URLs as strings
     */
    @Override
    public final Collection<String> getUrls() {
        final List<TrackingEntry> wrap = (List) viewableUrlsSource.getEntriesByType().get(this.getEventType());
        // With no URL list for this event the result is an empty collection, never null.
        final List fallback = Collections.emptyList();
        final FluentList wrapper = FluentList.of((wrap == null) ? fallback : wrap);
        final List items = wrapper.items;
        // One URL per tracker entry, in order. For example, 2 viewable trackers give 2 strings.
        final ArrayList<String> urls = new ArrayList<>(items.size());
        for (TrackingEntry entry : (List<TrackingEntry>) items) {
            urls.add(entry.getUrl());
        }
        return urls;
    }

    @Override
    public final String toString() {
        // Produces, for example, "va: [visible: true] " followed by the label. The English locale
        // keeps the format independent of the device locale.
        return String.format(Locale.ENGLISH, "%s: [visible: %s] %s", "va", viewable, label);
    }
}
