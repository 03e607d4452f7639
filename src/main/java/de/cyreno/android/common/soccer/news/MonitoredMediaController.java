/*
 * Extends MediaController so that a callback hears when the controls are shown or hidden. The
 * default callback is an empty instance, so show and hide work before setCallback is ever called.
 */
package de.cyreno.android.common.soccer.news;

import android.content.Context;
import android.widget.MediaController;

/**
 * Playback controls that tell their {@link MonitoredMediaControllerCallback} when they show and hide.
 */
public class MonitoredMediaController extends MediaController {

    private MonitoredMediaControllerCallback callback = new MonitoredMediaControllerCallback() {
    };

    public MonitoredMediaController(Context context) {
        super(context);
    }

    public void setCallback(MonitoredMediaControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        // Runs after super.show, so the callback sees the controls already shown. setCallback
        // needs a non-null value, because this call dereferences it.
        callback.onShow();
    }

    @Override
    public void hide() {
        super.hide();
        callback.onHide();
    }
}
