package com.zalnenor.android.min;

/**
 * The one process-wide observable of the playback progress, shared by every player view.
 */
public final class ProgressHolder extends ObservableState<PlaybackProgress> {

    public static ProgressHolder instance;

    public ProgressHolder() {
        super(new PlaybackProgress(0L, 0L));
    }
}
