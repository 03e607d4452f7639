/*
 * Wraps a VastException as an error with reason 4, and carries the error tracker URLs that are
 * still to be called.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.HashSet;

/**
 * The tag's VAST holds no usable ad (code 4).
 */
public final class VastProcessingError extends ErrorWithReason {
    public final HashSet<String> errorTrackers;

    public VastProcessingError(final VastException cause, final String tagId, final String placement, final Tags.GetNativeTagResponse tagResponse, final HashSet<String> errorTrackers) {
        // Unlike VastLoadError, the message is only the cause's own message, with no placement in
        // front.
        super(cause.getMessage(), cause, 4);
        this.errorTrackers = errorTrackers;
    }
}
