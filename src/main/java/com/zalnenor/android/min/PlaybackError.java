/*
 * Carries the session, placement, tag response and VAST error trackers of a failed playback; the
 * constructors chain down to the full one, which passes the code to ErrorWithReason.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Collection;

/**
 * The media player failed on the ad's media file (code 5); the VAST error trackers to call travel
 * with it.
 */
public class PlaybackError extends ErrorWithReason {
    public final String sessionId;
    public final String placementId;
    public final Tags.GetNativeTagResponse response;
    public final Collection<String> errorTrackers;

    /**
     * Builds the message from the media player's what/extra pair, e.g. what 1 and extra -1004 give
     * "playback error 1/-1004", with no cause and code 5.
     */
    public PlaybackError(final int what, final int extra, final String sessionId, final String placementId,
                         final Tags.GetNativeTagResponse response, final Collection<String> errorTrackers) {
        this("playback error " + what + "/" + extra, null, sessionId, placementId, response, errorTrackers);
    }

    PlaybackError(final String message, final Throwable cause, final String sessionId, final String placementId,
                  final Tags.GetNativeTagResponse response, final Collection<String> errorTrackers) {
        this(message, cause, sessionId, placementId, response, errorTrackers, 5);
    }

    /**
     * Lets a caller set a code other than the 5 that the shorter constructors use.
     */
    PlaybackError(final String message, final Throwable cause, final String sessionId, final String placementId,
                  final Tags.GetNativeTagResponse response, final Collection<String> errorTrackers, final int code) {
        super(message, cause, code);
        this.sessionId = sessionId;
        this.placementId = placementId;
        this.response = response;
        this.errorTrackers = errorTrackers;
    }
}
