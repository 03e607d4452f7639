package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Collections;

/**
 * Closes the playlist's tracker callbacks once the applicators have added theirs.
 */
public final class PlaylistFinalizer implements BiMapper<Tags.GetNativeTagResponse, UrlSource, UrlSource> {

    @Override
    public UrlSource apply(final Tags.GetNativeTagResponse tagResponse, final UrlSource source) {
        final PlaylistData playlist = (PlaylistData) source;
        playlist.trackerCallbacks = Collections.unmodifiableList(playlist.trackerCallbacks);
        return playlist;
    }
}
