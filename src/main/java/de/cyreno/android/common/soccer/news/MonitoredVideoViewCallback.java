package de.cyreno.android.common.soccer.news;

/**
 * Told when a {@link MonitoredVideoView} starts or pauses playback.
 */
public interface MonitoredVideoViewCallback {

    default void onPlay() {
    }

    default void onPause() {
    }
}
