package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * Reports a VAST that failed to load or parse: the tag, the failure, the error's code and the VAST
 * error code.
 */
public final class VastErrorEvent implements ProgressEvent {
    public final String tagId;
    public final String placement;
    public final Tags.GetNativeTagResponse tagResponse;
    public final VastException exception;
    public final int reason;
    public final int vastErrorCode;

    public VastErrorEvent(final String tagId, final String placement, final Tags.GetNativeTagResponse tagResponse,
                          final VastException exception, final int reason, final int vastErrorCode) {
        this.tagId = tagId;
        this.placement = placement;
        this.tagResponse = tagResponse;
        this.exception = exception;
        this.reason = reason;
        this.vastErrorCode = vastErrorCode;
    }

    @Override
    public String toString() {
        return "VAST error " + vastErrorCode + " (" + reason + ") for " + placement + ": " + exception.getMessage();
    }
}
