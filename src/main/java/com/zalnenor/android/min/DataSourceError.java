/*
 * Builds a playback error whose message names the URL that could not be played and the cause,
 * while the cause, session, placement, response and error trackers pass to PlaybackError as given.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Collection;

/**
 * The media player could not open the ad's media file.
 */
public final class DataSourceError extends PlaybackError {
    public DataSourceError(final Exception cause, final String url, final String sessionId, final String placementId,
                           final Tags.GetNativeTagResponse response, final Collection<String> errorTrackers) {
        super("can't play " + url + ": " + cause, cause, sessionId, placementId, response, errorTrackers);
    }
}
