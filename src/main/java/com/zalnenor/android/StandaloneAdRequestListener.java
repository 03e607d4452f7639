package com.zalnenor.android;

import android.view.View;

import com.zalnenor.android.core.AdViewCallback;

/**
 * A simple callback for the request of standalone FeedAd ads.
 */
public interface StandaloneAdRequestListener {

  /**
   * Called if the ad was successfully loaded.
   *
   * @param callback callback of the loaded ad.
   */
  <T extends View> void onAdLoaded(AdViewCallback callback);

  /**
   * Called if the ad request has failed.
   *
   * @param error details about the error (if available).
   */
  void onError(FeedAdError error);
}
