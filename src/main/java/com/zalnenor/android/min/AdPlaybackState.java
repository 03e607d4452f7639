package com.zalnenor.android.min;

/**
 * Where a placement's ad stands: none yet, one waiting to be shown, or one playing.
 */
public enum AdPlaybackState {
    IDLE,
    WAITING,
    PLAYING
}
