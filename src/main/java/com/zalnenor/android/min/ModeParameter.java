package com.zalnenor.android.min;

/**
 * The SDK's mode as the URL macro MODE: debug when FeedAd.init turned its debug flag on, else release.
 */
public final class ModeParameter extends NameValuePair {

    public ModeParameter() {
        super("MODE", Logger.debug ? "debug" : "release");
    }
}
