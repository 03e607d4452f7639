package com.zalnenor.android.core;

import android.content.Context;
import android.view.View;

import com.zalnenor.android.StandaloneAdPlaybackListener;

/**
 * A loaded standalone ad: creates the view that plays it.
 */
public interface AdViewCallback {

  /**
   * @param context  the context of the view, normally the hosting activity.
   * @param listener receives the ad's playback events.
   * @return a new view that plays the ad once it is attached.
   */
  View createStandaloneAdView(Context context, StandaloneAdPlaybackListener listener);
}
