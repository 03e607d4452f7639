package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Collections;

/**
 * An ad that plays itself (a VPAID or HTML ad) reported an error.
 */
public final class NativeAdError extends PlaybackError {
    public NativeAdError(final Tags.GetNativeTagResponse response, final String message, final String sessionId,
                         final String placementId) {
        super(message, null, sessionId, placementId, response, Collections.emptyList());
    }
}
