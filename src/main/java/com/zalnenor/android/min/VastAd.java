package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the parsers read from one VAST document: the trackers by event, the media files and the
 * linear's details, the verifications, and for a wrapper the next tag's URL.
 */
public final class VastAd {

    public final Version version;
    public final HashMap<TrackingEvent, List<TrackingEntry>> trackingEvents = new HashMap<>();
    public final List<MediaFile> mediaFiles = new ArrayList<>();
    public final List<OmVerification> verifications = new ArrayList<>();
    public final List<UniversalAdId> universalAdIds = new ArrayList<>();
    public String clickThroughUrl;
    /** The linear's duration in milliseconds. */
    public long duration;
    public String skipOffset;
    public String adServingId;
    public String adParameters;
    /** The wrapper's VASTAdTagURI; null for an inline ad. */
    public String adTagUri;
    public boolean followAdditionalWrappers = true;

    public VastAd(final Version version) {
        this.version = version;
    }

    public void addTracking(final TrackingEvent event, final String url, final String offset) {
        List<TrackingEntry> entries = trackingEvents.get(event);
        if (entries == null) {
            entries = new ArrayList<>();
            trackingEvents.put(event, entries);
        }
        entries.add(new TrackingEntry(event, url, offset));
    }
}
