package com.zalnenor.android;

/**
 * Receives the playback events of one standalone ad.
 */
public interface StandaloneAdPlaybackListener {

  void onOpened();

  void onPlacementComplete();

  void onSkipped();

  void onError(FeedAdError error);
}
