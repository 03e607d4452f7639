package com.zalnenor.android.min;

/**
 * Controls the playback of an ad that plays itself (a VPAID asset): start, pause, volume and
 * release, and where it stands.
 */
public interface PlaybackController {
    void pausePlayback();

    void pauseTracking();

    int getCurrentPosition();

    int getDuration();

    void start();

    void release();

    void setVolume(VolumeController.VolumeState state);
}
