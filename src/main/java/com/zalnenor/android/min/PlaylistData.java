/*
 * Holds media files, tracking entries keyed by TrackingEvent, verifications, tags, events, text
 * fields and durations behind UrlSource getters. Other code fills the public fields directly. Each
 * getter returns the field itself, so callers share these lists and map with this object.
 */
package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlaylistData implements UrlSource {
    /**
     * Starts empty; an event type with no entries has no key, so a get for it returns null rather
     * than an empty list.
     */
    public final HashMap<TrackingEvent, List<TrackingEntry>> entriesByType = new HashMap<>();

    public final ArrayList<MediaFile> entries = new ArrayList<>();

    public final ArrayList tags = new ArrayList();

    public final ArrayList<OmVerification> verifications = new ArrayList<>();

    /**
     * Read by SupplierAdapter together with id, which passes both to TimeOffsetParser.toMillis to
     * derive a millisecond value.
     */
    public long duration = 0L;

    /**
     * -1, so getCachedDuration yields -1 unless this field is replaced.
     */
    public Lazy<Long> cachedDuration = new Lazy<>(() -> -1L);

    public String name = null;

    public String id = null;

    public String title = null;

    public final ArrayList events = new ArrayList();

    public String subtitle = null;

    public String clickThroughUrl = null;

    public String skipOffset = null;

    public String parameters = null;

    /**
     * Starts as an empty, modifiable list; because the field is not final, the whole list can also
     * be replaced.
     */
    public List<Callback<TrackingEntry>> trackerCallbacks = new ArrayList<>();

    @Override
    public final List<OmVerification> getVerifications() {
        return this.verifications;
    }

    @Override
    public final Map<TrackingEvent, List<TrackingEntry>> getEntriesByType() {
        // Returns the live map, not a copy, so changes a caller makes appear in this object and
        // the reverse; the list getters behave the same way.
        return this.entriesByType;
    }

    @Override
    public final List<MediaFile> getEntries() {
        return this.entries;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final long getCachedDuration() {
        return this.cachedDuration.get();
    }

    @Override
    public final Collection getEvents() {
        return this.events;
    }

    @Override
    public final List getTags() {
        return this.tags;
    }

    @Override
    public final String getClickUrl() {
        return clickThroughUrl;
    }

    @Override
    public final long getDuration() {
        return duration;
    }

    @Override
    public final String getSubtitle() {
        return subtitle;
    }

    @Override
    public final List<Callback<TrackingEntry>> getTrackerCallbacks() {
        return trackerCallbacks;
    }

    @Override
    public final String getParameters() {
        return parameters;
    }
}
