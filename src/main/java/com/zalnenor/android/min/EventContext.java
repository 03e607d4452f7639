package com.zalnenor.android.min;

import android.location.Location;

import com.zalnenor.proto.Tags;

import java.util.Collection;

/**
 * An event of an ad, whose values fill the macros of its tracking URLs
 * ({@link PlaceholderUrlBuilder#fromEvent}).
 */
public interface EventContext {

    /** The ad's tag response, whose tag config holds the tracking URLs' placeholders. */
    Tags.GetNativeTagResponse getPlaceholderSource();

    /** The SDK's client (the app ID of FeedAd.init). */
    String getClientId();

    String getSessionId();

    /** When the event happened (ms since the epoch). */
    long getTimestamp();

    /** The device's last known location, or null. */
    Location getGeo();

    /** The tag's placement context (an {@link AdBreakPosition} by name). */
    String getPlacementContext();

    Collection<UniversalAdId> getUniversalAdId();

    /** The slot the ad fills, or null. */
    SlotInfo getSlotInfo();
}
