package de.cyreno.android.common.soccer.news;

import android.content.Context;
import android.widget.MediaController;

/**
 * The playback controls of a news video, with a listener set by the screen that shows it.
 */
public class MonitoredMediaController extends MediaController {
    private MonitoredMediaControllerCallback callback;

    public MonitoredMediaController(final Context context) {
        super(context);
    }

    public void setCallback(final MonitoredMediaControllerCallback callback) {
        this.callback = callback;
    }
}
