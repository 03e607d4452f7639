package com.zalnenor.android.min;

/**
 * One tracking URL of an ad: the event it belongs to and, for progress events, the raw VAST offset
 * (null if none).
 */
public final class TrackingEntry {

    public final TrackingEvent event;
    public final String url;
    public final String offset;

    public TrackingEntry(final TrackingEvent event, final String url, final String offset) {
        this.event = event;
        this.url = url;
        this.offset = offset;
    }

    public String getUrl() {
        return url;
    }

    public TrackingEvent getEventType() {
        return event;
    }

    public String getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        return "TrackingEntry{" + event + ", " + url + (offset == null ? "" : ", offset=" + offset) + '}';
    }
}
