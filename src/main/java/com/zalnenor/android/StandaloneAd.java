package com.zalnenor.android;

/**
 * A pending standalone ad request.
 */
public interface StandaloneAd {

  /**
   * Cancels the request; a later result is dropped.
   */
  void cancel();
}
