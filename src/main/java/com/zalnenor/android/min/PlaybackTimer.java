package com.zalnenor.android.min;

/**
 * Times an ad that has no player of its own: its position and duration, and start, pause and
 * stop of its clock.
 */
public interface PlaybackTimer {
    void onVolumeChanged(VolumeController.VolumeState volumeState);

    void cancel();

    void pause();

    int getPosition();

    int getDuration();

    void start();

    void release();
}
