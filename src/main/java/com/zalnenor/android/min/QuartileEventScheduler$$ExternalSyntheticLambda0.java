/*
 * Mapper that turns a tracking entry into a TimedItem. A quartile event gets its fixed percentage
 * of the scheduler's duration. Any other entry gets its offset, parsed against that duration. An
 * entry with no usable time gets -1, which the scheduler's constructor then filters out.
 */
package com.zalnenor.android.min;

import java.util.HashMap;

public final class QuartileEventScheduler$$ExternalSyntheticLambda0 implements Mapper {
    public final QuartileEventScheduler f$0;

    public QuartileEventScheduler$$ExternalSyntheticLambda0(QuartileEventScheduler scheduler) {
        this.f$0 = scheduler;
    }

    // Resolves the playback time of a tracking entry, -1 when it has none.
    @Override
    public final Object apply(Object obj) {
        TrackingEntry entry = (TrackingEntry) obj;
        QuartileEventScheduler scheduler = this.f$0;
        HashMap<TrackingEvent, Long> percentages = QuartileEventScheduler.QUARTILE_PERCENTAGES;
        boolean isQuartile = percentages.keySet().contains(entry.getEventType());
        long duration = scheduler.duration;
        long time;
        if (isQuartile) {
            // Example: firstQuartile maps to 25, so with a duration of 10000 the time is 25 /
            // 100.0F * 10000 = 2500.
            time = (long) (((Long) percentages.get(entry.getEventType())).longValue() / 100.0F * duration);
        } else if (entry.getOffset() != null) {
            try {
                time = TimeOffsetParser.toMillis(entry.getOffset(), duration);
            } catch (OffsetParseException e) {
                // An unparseable offset drops the entry rather than failing the whole schedule.
                time = -1L;
            }
        } else {
            time = -1L;
        }
        return new QuartileEventScheduler.TimedItem(time, entry);
    }
}
