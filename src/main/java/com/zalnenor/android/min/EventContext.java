package com.zalnenor.android.min;

import android.location.Location;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.proto.Tags;

import com.zalnenor.proto.Models;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * An event of an ad, whose values fill the macros of its tracking URLs
 * ({@link PlaceholderUrlBuilder#fromEvent}).
 */
public interface EventContext {

    /** The ad's tag response, whose tag config holds the tracking URLs' placeholders. */
    Tags.GetNativeTagResponse getPlaceholderSource();

    /** The SDK's client (the app ID of FeedAd.init). */
    default String getClientId() {
        return FeedAdCore.getInstance().appConfig.appId;
    }

    String getSessionId();

    /** When the event happened (ms since the epoch). */
    long getTimestamp();

    /** The device's last known location, or null. */
    default Location getGeo() {
        return FeedAdCore.getInstance().appInfoProvider.config.getLastKnownLocation();
    }

    /** The tag's placement context (an {@link AdBreakPosition} by name). */
    String getPlacementContext();

    /** The ad's universal ad IDs; the SDK's ads here carry none. */
    default Collection<UniversalAdId> getUniversalAdId() {
        return Collections.emptyList();
    }

    /** The slot the ad fills, or null. */
    default SlotInfo getSlotInfo() {
        return null;
    }

    // What a tracking event (BaseTrackingEvent) adds; a context that is no tracking event has none.

    /** The tracking event, or null. */
    default TrackingEvent getEventType() {
        return null;
    }

    /** The tracker URLs that report it, or null. */
    default Collection<String> getUrls() {
        return null;
    }

    /** The ad's tag id, or null. */
    default String getAdId() {
        return null;
    }

    default String getPlacementId() {
        return null;
    }

    /** What a sampled report shows of the event, or null. */
    default Object getPayload() {
        return null;
    }

    default Map<String, String> getExtras() {
        return null;
    }

    /** Sets the event's own fields of the native event that the SDK reports. */
    default void fillEvent(final Models.NativeEvent.Builder builder) {
    }
}
