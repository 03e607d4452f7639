package com.zalnenor.android;

/**
 * Receives the result of an interstitial ad request.
 */
public interface InterstitialAdRequestListener {

  void onAdLoaded(InterstitialAdPresenter presenter);

  void onError(FeedAdError error);
}
