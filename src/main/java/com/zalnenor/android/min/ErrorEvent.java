/*
 * Reports a failed tracker request as a native event of type sample_error, holding the error, its
 * reason, the URL and a payload that only toString shows.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

/**
 * A sampled report of a tracker request that failed: the error and why.
 */
public final class ErrorEvent extends BaseTrackingEvent {

    public final Throwable error;
    public final ErrorReason reason;
    public final String url;
    public final String payload;

    public ErrorEvent(final String adId, final String placementId, final Tags.GetNativeTagResponse tag,
                      final Throwable error, final ErrorReason reason, final String url, final String payload) {
        // Placement goes first and ad second here, the reverse of this constructor's order; the
        // base gets null and two zeros for its remaining values.
        super(placementId, adId, tag, null, 0, 0);
        this.error = error;
        this.reason = reason;
        this.url = url;
        this.payload = payload;
    }

    @Override
    public void fillEvent(final Models.NativeEvent.Builder builder) {
        builder.setType("sample_error");
        // For example, a reason, a URL and an IOException yield "reason url: java.io.IOException",
        // where the error text comes from its toString.
        builder.setEvent(reason + " " + url + ": " + error);
    }

    @Override
    public String toString() {
        return "ErrorEvent: " + reason + " " + url + " (" + payload + ")";
    }
}
