package com.zalnenor.android.min;

/**
 * Process-wide state shared by the ad managers; FeedAd.init creates the one instance lazily.
 */
public final class SharedState {

    public static SharedState instance;
}
