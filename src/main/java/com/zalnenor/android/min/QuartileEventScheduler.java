/*
 * Turns an ad's tracking entries into time-ordered buckets and fires them as playback moves on.
 * The constructor first keeps only the supported event types and resolves each entry to a playback
 * time, dropping any entry whose time is unknown. It then groups the entries by time and event
 * type, adds an empty slot for every quartile event, and sorts the buckets by ascending time. Both
 * accept (a progress update) and complete go through fireUntil. That method sends the listener one
 * TrackingEvent2 per event type in each bucket that is due and then removes the bucket, so each
 * bucket fires at most once.
 */
package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class QuartileEventScheduler implements ProgressListener {

    /**
     * Kept sorted by ascending time and shrinks as buckets fire; fireUntil stops at the first
     * bucket that is still in the future, so the order must hold.
     */
    public final List<TimeBucket> buckets;

    /**
     * Read once from the URL source; every time and percentage is computed against it.
     */
    public final long duration;

    public final Callback<TrackingEvent2> listener;

    /**
     * progress and timeSpentViewing have no fixed percentage, so they only get scheduled through
     * an offset.
     */
    public static final List<TrackingEvent> SUPPORTED_EVENTS = Arrays.asList(TrackingEvent.start, TrackingEvent.firstQuartile, TrackingEvent.midpoint, TrackingEvent.thirdQuartile, TrackingEvent.complete, TrackingEvent.progress, TrackingEvent.timeSpentViewing);

    // Percentage of the duration at which each quartile event fires.
    public static final HashMap<TrackingEvent, Long> QUARTILE_PERCENTAGES = new HashMap<>();

    /**
     * All tracking entries that fire at one playback time, grouped by event type.
     */
    public static final class TimeBucket {
        public final long time;
        /**
         * A list here may be empty when the bucket exists only as a quartile slot.
         */
        public final HashMap<TrackingEvent, List<TrackingEntry>> eventsByType;

        public TimeBucket(long time) {
            this.time = time;
            this.eventsByType = new HashMap<>();
        }
    }

    // A tracking entry with the playback time it fires at; negative when that time is unknown.
    public static final class TimedItem {
        public final long time;
        public final TrackingEntry item;

        public TimedItem(long time, TrackingEntry item) {
            this.time = time;
            this.item = item;
        }
    }

    public QuartileEventScheduler(UrlSource urlSource, Callback<TrackingEvent2> callback) {
        this.duration = urlSource.getDuration();
        this.listener = callback;
        Map<TrackingEvent, List<TrackingEntry>> trackingEvents = urlSource.getEntriesByType();
        ArrayList allEntries = new ArrayList();
        // Flattens the per-type lists into one list; the types are read again from each entry.
        for (Collection entries : trackingEvents.values()) {
            allEntries.addAll(entries);
        }
        ArrayList supportedEntries = new ArrayList();
        for (Object entry : allEntries) {
            // Entries of unsupported types are dropped before any time is resolved.
            if (SUPPORTED_EVENTS.contains(((TrackingEntry) entry).getEventType())) {
                supportedEntries.add(entry);
            }
        }
        Mapper timeMapper = new QuartileEventScheduler$$ExternalSyntheticLambda0(this);
        ArrayList mappedEntries = new ArrayList(supportedEntries.size());
        Iterator entryIterator = supportedEntries.iterator();
        while (entryIterator.hasNext()) {
            mappedEntries.add(timeMapper.apply(entryIterator.next()));
        }
        FluentList timedItems = new FluentList<>(mappedEntries);
        ArrayList validItems = new ArrayList();
        for (Object item : timedItems.items) {
            // Entries marked -1 by the mapper are left out here.
            if (((TimedItem) item).time >= 0) {
                validItems.add(item);
            }
        }
        // Group the entries by the playback time at which they fire.
        HashMap<Long, TimeBucket> bucketsByTime = new HashMap<>();
        for (Object item : validItems) {
            TimedItem timedItem = (TimedItem) item;
            TimeBucket timeBucket = bucketsByTime.get(timedItem.time);
            if (timeBucket == null) {
                timeBucket = new TimeBucket(timedItem.time);
                bucketsByTime.put(timedItem.time, timeBucket);
            }
            TrackingEntry trackingEntry = timedItem.item;
            List<TrackingEntry> entries = timeBucket.eventsByType.get(trackingEntry.getEventType());
            if (entries == null) {
                entries = new ArrayList<>();
                timeBucket.eventsByType.put(trackingEntry.getEventType(), entries);
            }
            entries.add(trackingEntry);
        }
        // Every quartile event gets a bucket, even without tracking entries.
        for (Map.Entry<TrackingEvent, Long> entry : QUARTILE_PERCENTAGES.entrySet()) {
            // Uses the same formula as the mapper, so quartile entries and their slots meet in one
            // bucket. Example: a duration of 30000 gives 0, 7500, 15000, 22500 and 30000.
            Long offset = (long) (entry.getValue().longValue() / 100.0F * this.duration);
            TrackingEvent eventType = entry.getKey();
            TimeBucket timeBucket = bucketsByTime.get(offset);
            if (timeBucket == null) {
                timeBucket = new TimeBucket(offset);
                bucketsByTime.put(offset, timeBucket);
            }
            // Existing entries are kept; only a missing type gets an empty list.
            if (!timeBucket.eventsByType.containsKey(eventType)) {
                timeBucket.eventsByType.put(eventType, new ArrayList<>());
            }
        }
        FluentList allBuckets = FluentList.of(new ArrayList(bucketsByTime.values()));
        ArrayList<TimeBucket> sortedBuckets = new ArrayList<TimeBucket>(allBuckets.items);
        // Class id 0 selects ordering by ascending time; the map keys make every bucket's time
        // distinct.
        Collections.sort(sortedBuckets, new QuartileEventScheduler$$ExternalSyntheticLambda1(0));
        this.buckets = sortedBuckets;
    }

    // Fires every pending bucket up to the given playback position and drops it.
    public final void fireUntil(int position) {
        Iterator<TimeBucket> it = this.buckets.iterator();
        while (it.hasNext()) {
            TimeBucket next = it.next();
            long time = next.time;
            // Inclusive: a bucket exactly at the position fires. Example: with buckets at 0, 7500
            // and 15000, position 8000 fires the first two and leaves 15000.
            if (time <= position) {
                for (Map.Entry<TrackingEvent, List<TrackingEntry>> entry : next.eventsByType.entrySet()) {
                    // One event per type is sent even when its list is empty, so every quartile is
                    // reported; the order of types within a bucket follows HashMap iteration.
                    this.listener.accept(new TrackingEvent2(entry.getKey(), time, this.duration, entry.getValue()));
                }
                // Removing the bucket keeps it from firing again if a later position is equal or
                // lower.
                it.remove();
            } else {
                // The buckets are sorted, so once one lies in the future, all the rest do too.
                return;
            }
        }
    }

    @Override
    public final void accept(Object progress) {
        // The position is narrowed to int before the comparison.
        fireUntil((int) ((PlaybackProgress) progress).position);
    }

    static {
        // Percent values that the mapper and the constructor both turn into times.
        QUARTILE_PERCENTAGES.put(TrackingEvent.start, 0L);
        QUARTILE_PERCENTAGES.put(TrackingEvent.firstQuartile, 25L);
        QUARTILE_PERCENTAGES.put(TrackingEvent.midpoint, 50L);
        QUARTILE_PERCENTAGES.put(TrackingEvent.thirdQuartile, 75L);
        QUARTILE_PERCENTAGES.put(TrackingEvent.complete, 100L);
    }

    // Fires everything that is still pending once playback has finished.
    @Override
    public final void complete() {
        // Passing the full duration covers the complete bucket at 100%; buckets with an offset
        // past the duration stay pending.
        fireUntil((int) this.duration);
    }

    /**
     * The payload for the listener: one event type at one time, with the duration and the entries
     * that fire.
     */
    public static final class TrackingEvent2 {

        public final TrackingEvent eventType;

        public final long time;

        public final long duration;

        /**
         * May be empty for a quartile slot that has no entries.
         */
        public final List<TrackingEntry> trackings;

        public TrackingEvent2(TrackingEvent eventType, long time, long duration, List<TrackingEntry> trackings) {
            this.eventType = eventType;
            this.time = time;
            this.duration = duration;
            this.trackings = trackings;
        }
    }
}
