/*
 * An immutable position and duration in milliseconds, compared by value, so an ObservableState
 * holding it notifies only when either number changes.
 */
package com.zalnenor.android.min;

/**
 * Where the playback of an ad stands, in milliseconds.
 */
public final class PlaybackProgress {

    public final long position;
    public final long duration;

    public PlaybackProgress(final long position, final long duration) {
        this.position = position;
        this.duration = duration;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof PlaybackProgress && ((PlaybackProgress) o).position == position
                && ((PlaybackProgress) o).duration == duration;
    }

    @Override
    public int hashCode() {
        // Example: position 2 and duration 10 give 72; the long sum is cast to int.
        return (int) (31 * position + duration);
    }
}
