package com.zalnenor.android;

/**
 * App-wide settings of the SDK, handed over with {@link FeedAd#setConfig(FeedAdConfig)} before
 * {@link FeedAd#init}.
 */
public final class FeedAdConfig {

  /**
   * The app's own ID of the user, sent with each ad request; null if the app sets none.
   */
  public final String userId;

  FeedAdConfig(final Builder builder) {
    this.userId = builder.userId;
  }

  public static final class Builder {

    String userId;

    public Builder setUserId(final String userId) {
      this.userId = userId;
      return this;
    }

    public FeedAdConfig build() {
      return new FeedAdConfig(this);
    }
  }
}
