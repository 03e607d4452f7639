package com.zalnenor.android.min;

/**
 * The name of a tracking event in the SDK's native event reports (its VAST name).
 */
public final class EventNameMapper {

    public static String toProtoName(final TrackingEvent event) {
        return event.name();
    }
}
