package com.zalnenor.android.min;

import java.util.Collections;

/**
 * A web, HTML or VPAID ad's view failed outside the ad's own page (no bridge page, a view that
 * can't be detached from its parent).
 */
public final class AdError extends PlaybackError {
    public AdError(final String message, final Throwable cause, final String sessionId, final String placementId) {
        super(message, cause, sessionId, placementId, null, Collections.emptyList());
    }
}
