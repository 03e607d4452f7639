package com.zalnenor.android.min;

import android.view.View;

/**
 * Hears a playing ad: the view it shows in, each of its events, and its end.
 */
public interface ListenerHolder {
    void setAdView(View view);

    void dispatch(EventContext event);

    void release();
}
