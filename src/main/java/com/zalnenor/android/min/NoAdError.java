package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.HashSet;

/**
 * The ad server has no ad for the tag (code 2); the VAST error trackers to call travel with it.
 */
public final class NoAdError extends ErrorWithReason {
    public final HashSet<String> errorTrackers;

    public NoAdError(final String tagId, final String placement, final String message, final Tags.GetNativeTagResponse tagResponse, final HashSet<String> errorTrackers) {
        super("no ad for placement " + placement + " (" + message + ")", null, 2);
        this.errorTrackers = errorTrackers;
    }
}
