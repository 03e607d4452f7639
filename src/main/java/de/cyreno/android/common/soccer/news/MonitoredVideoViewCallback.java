package de.cyreno.android.common.soccer.news;

/**
 * Listener of a {@link MonitoredVideoView}.
 */
public interface MonitoredVideoViewCallback {
}
