package com.zalnenor.android.min;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A loaded ad as its trackers and player see it: the tracking URLs by event, the media files and
 * the playlist's details.
 */
public interface UrlSource {
    Map<TrackingEvent, List<TrackingEntry>> getEntriesByType();

    List<MediaFile> getEntries();

    /** The ad's open-measurement verifications (of every VAST level). */
    List<OmVerification> getVerifications();

    String getTitle();

    String getName();

    long getCachedDuration();

    Collection getEvents();

    List getTags();

    long getDuration();

    /** The ad's click-through URL, or null. */
    String getClickUrl();

    String getSubtitle();

    /** Hear each tracker of the ad when it is called. */
    List<Callback<TrackingEntry>> getTrackerCallbacks();

    /** The linear creative's AdParameters (the data a VPAID ad is loaded with), or null. */
    String getParameters();
}
