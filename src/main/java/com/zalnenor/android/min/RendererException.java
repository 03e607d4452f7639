package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Collection;

/**
 * No renderer could be made for the ad (code 403): none of its media files is usable, or the chosen
 * one has a type that no renderer shows. The ad's error trackers travel with it.
 */
public final class RendererException extends PlaybackError {

    public RendererException(final Exception cause, final String assetDescription, final String sessionId,
                             final String placementId, final Tags.GetNativeTagResponse response,
                             final Collection<String> errorTrackers, final int code) {
        super(assetDescription == null ? cause.getMessage() : cause.getMessage() + ": " + assetDescription, cause,
                sessionId, placementId, response, errorTrackers, code);
    }
}
