package de.cyreno.android.common.livetv.ui

/** Where playback of the current channel stands, from the request to the picture or an error. */
enum class LiveStreamState {
    PLAYBACK_REQUESTED,
    AD_REQUESTED,
    AD_SHOWING,
    BUFFERING,
    PLAYING,
    PAUSED,
    ERROR,
}
