package com.zalnenor.android;

/**
 * An error of the FeedAd SDK, as handed to listeners.
 */
public interface FeedAdError {

  /**
   * @return a description of the error.
   */
  String getErrorMessage();
}
