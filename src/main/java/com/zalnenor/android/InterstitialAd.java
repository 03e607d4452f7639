package com.zalnenor.android;

/**
 * A pending interstitial ad request.
 */
public interface InterstitialAd {

  /**
   * Cancels the request; a later result is dropped and a shown ad is closed.
   */
  void cancel();
}
