package com.zalnenor.android.min;

import android.view.View;

/**
 * Shows one asset of an ad (video, image or HTML) in its view and tells its state.
 */
public interface Renderer {

    Object getState();

    View getView();
}
