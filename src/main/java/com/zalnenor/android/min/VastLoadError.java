/*
 * Wraps a VastException as an error with reason 3, and carries the error tracker URLs that are
 * still to be called.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.HashSet;

/**
 * The tag's VAST could not be loaded (code 3).
 */
public final class VastLoadError extends ErrorWithReason {
    public final HashSet<String> errorTrackers;

    public VastLoadError(final VastException cause, final String tagId, final String placement, final Tags.GetNativeTagResponse tagResponse, final HashSet<String> errorTrackers) {
        // The message puts the placement before the cause's own message, e.g. "VAST load failed
        // for p1: VAST request failed: …".
        super("VAST load failed for " + placement + ": " + cause.getMessage(), cause, 3);
        this.errorTrackers = errorTrackers;
    }
}
