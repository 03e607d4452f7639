package de.cyreno.android.player;

/** Where a {@link CFDrmPlayer} stands: from idle over buffering to playing or paused, or failed. */
public enum PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    ENDED,
    ERROR
}
