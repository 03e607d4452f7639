package com.zalnenor.android;

/**
 * Receives the events of FeedAd placements. Every callback runs on the main thread.
 */
public interface FeedAdListener {

  void onAdLoaded(String placementId);

  void onOpened(String placementId);

  void onPlacementComplete(String placementId);

  /**
   * @param placementId the placement, or null for errors that belong to no placement (such as an
   *                    invalid app ID at init).
   */
  void onError(String placementId, FeedAdError error);
}
