package com.zalnenor.android;

import android.content.Context;

/**
 * A loaded interstitial ad, ready to be shown full screen.
 */
public interface InterstitialAdPresenter {

  /**
   * Shows the ad in its own activity.
   *
   * @param context  a valid context; an activity context keeps the ad in the app's task.
   * @param listener the listener of the ad's playback, or null.
   */
  void show(Context context, InterstitialAdPlaybackListener listener);
}
