/*
 * Extends VideoView so that a callback hears when playback starts or pauses. The default callback
 * is an empty instance, so start and pause work before setCallback is ever called.
 */
package de.cyreno.android.common.soccer.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A video view that tells its {@link MonitoredVideoViewCallback} when playback starts or pauses.
 */
public class MonitoredVideoView extends VideoView {

    private MonitoredVideoViewCallback callback = new MonitoredVideoViewCallback() {
    };

    public MonitoredVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(MonitoredVideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        super.start();
        // Runs after super.start, so the callback sees playback already requested. setCallback
        // needs a non-null value, because this call dereferences it.
        callback.onPlay();
    }

    @Override
    public void pause() {
        super.pause();
        callback.onPause();
    }
}
