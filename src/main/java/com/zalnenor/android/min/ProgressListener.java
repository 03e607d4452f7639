package com.zalnenor.android.min;

/**
 * Follows an ad's playback: each progress (a PlaybackProgress), then its end.
 */
public interface ProgressListener extends Callback<Object> {
    void complete();
}
