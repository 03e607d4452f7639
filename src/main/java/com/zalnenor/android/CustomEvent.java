package com.zalnenor.android;

/**
 * An event of the app's own that the SDK reports with the current placement's ad (ServiceEvent).
 */
public final class CustomEvent {
}
