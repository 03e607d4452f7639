package com.zalnenor.android.min;

/**
 * The state of the media player of the ads.
 */
public enum PlayerState {
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    COMPLETED
}
