package de.cyreno.android.common.soccer.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of a news video, with a listener set by the screen that shows it.
 */
public class MonitoredVideoView extends VideoView {
    private MonitoredVideoViewCallback callback;

    public MonitoredVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(final MonitoredVideoViewCallback callback) {
        this.callback = callback;
    }
}
