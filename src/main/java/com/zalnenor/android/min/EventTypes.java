package com.zalnenor.android.min;

/**
 * A tracking event as the SDK's native events name it: its VAST name.
 */
public final class EventTypes {

    public static String toProto(final TrackingEvent event) {
        return event.name();
    }
}
