package de.cyreno.android.common.soccer.news;

/**
 * Listener of a {@link MonitoredMediaController}.
 */
public interface MonitoredMediaControllerCallback {
}
