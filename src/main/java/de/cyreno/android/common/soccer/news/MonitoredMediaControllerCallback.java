package de.cyreno.android.common.soccer.news;

/**
 * Told when the user shows or hides the playback controls of a {@link MonitoredMediaController}.
 */
public interface MonitoredMediaControllerCallback {

    default void onShow() {
    }

    default void onHide() {
    }
}
