package com.zalnenor.android;

/**
 * Receives the playback events of one interstitial ad; onCanceled when the user leaves it with
 * the back button.
 */
public interface InterstitialAdPlaybackListener extends StandaloneAdPlaybackListener {

  void onCanceled();
}
