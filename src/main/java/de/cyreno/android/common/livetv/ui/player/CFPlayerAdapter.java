/*
 * Wraps a CFDrmPlayer and an ExoPlayer PlayerView behind PlayerAdapter, leaving playChannelStream
 * to subclasses. createPlayerView must run first: it builds the view, adds it to the container,
 * creates the player and routes the player's event adapter to this adapter's error and state
 * listeners. Until then, and after destroyPlayerView, player is null, so the query methods return
 * empty or null and the setters do nothing. destroyPlayerView releases the ExoPlayer and clears
 * every reference, so createPlayerView can run again. The listeners are read when an event
 * arrives, so they may be set before or after the view exists.
 */
package de.cyreno.android.common.livetv.ui.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import de.cyreno.android.common.livetv.ui.LiveStreamState;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvErrorInfo;
import de.cyreno.android.player.CFDrmPlayer;
import de.cyreno.android.player.CFDrmPlayer$$ExternalSyntheticLambda18;
import de.cyreno.android.player.CFDrmPlayer$$ExternalSyntheticLambda20;
import de.cyreno.android.player.CFDrmPlayer$$ExternalSyntheticLambda21;
import de.cyreno.android.player.PlayerEventAdapter;
import de.cyreno.android.player.PlayerState;
import de.cyreno.em2016.R;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import java8.util.function.Consumer;

public abstract class CFPlayerAdapter implements PlayerAdapter {
    /**
     * The single stream type this adapter renders, compared by equals in canRenderStreamTypes.
     */
    public final String streamType;
    /**
     * Null before createPlayerView and after destroyPlayerView; each method below checks it before
     * use.
     */
    public CFDrmPlayer player;
    public Consumer<LiveStreamState> stateListener;
    public Consumer<LiveTvErrorInfo> errorListener;
    public PlayerView                playerView;
    public ViewGroup                 container;

    public CFPlayerAdapter(final String streamType) {

        this.streamType = streamType;
    }

    @Override
    public final String canRenderStreamTypes(final List<String> streamTypes) {

        // indexOf compares with equals, so this returns the list's own equal entry, or null when
        // it is absent; e.g. streamType "hls" with ["dash", "hls"] gives "hls", with ["dash"]
        // gives null.
        final int index = streamTypes.indexOf(this.streamType);
        return index == -1 ? null : streamTypes.get(index);
    }

    @Override
    public final void createPlayerView(final Context context, final FrameLayout container) {

        this.container = container;

        playerView = new PlayerView(context);
        // No on-screen controls or artwork; RESIZE_MODE_FIT scales the video to fit the container
        // while keeping its aspect ratio.
        playerView.setUseController(false);
        playerView.setUseArtwork(false);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        player = new CFDrmPlayer(context, context.getResources().getBoolean(R.bool.debug));
        final PlayerEventAdapter eventAdapter = player.eventAdapter;
        // Forward player errors and state changes to the listeners of this adapter
        eventAdapter.playerErrorListener = e -> {
            // The listener field is read on each error, so one set later still receives errors,
            // and a null listener drops them.
            if (errorListener != null) errorListener.accept(new LiveTvErrorInfo(context, e));
        };
        eventAdapter.playerStateListener = state -> {
            // IDLE and ENDED are never forwarded. Other states map by name, so LiveStreamState
            // needs a constant for each remaining PlayerState name, or valueOf throws
            // IllegalArgumentException.
            if (stateListener != null && state != PlayerState.IDLE && state != PlayerState.ENDED)
                stateListener.accept(LiveStreamState.valueOf(state.name()));
        };
        // Only hands the view to the player; the view is not attached to an ExoPlayer here.
        player.playerView = playerView;
    }

    @Override
    public final void destroyPlayerView() {

        // Does nothing without a player, so a second call is harmless.
        if (player != null) {
            playerView.setPlayer(null);
            // Removes every child of the container, not only the PlayerView added above.
            container.removeAllViews();

            final SimpleExoPlayer exoPlayer = player.player;
            if (exoPlayer != null) {
                final PlayerEventAdapter eventAdapter = player.eventAdapter;
                exoPlayer.removeListener(eventAdapter);
                exoPlayer.release();
                // The analytics listener is removed only when logging is enabled, after the
                // ExoPlayer has been released.
                if (player.enableLogging)
                    exoPlayer.removeAnalyticsListener(player.eventLogger);
                exoPlayer.removeVideoListener(eventAdapter);
                // Clears the player's fields so the CFDrmPlayer keeps no released ExoPlayer, view
                // or selector, and maxBitrate returns to 0.
                player.player = null;
                player.playerView = null;
                player.trackSelector = null;
                player.maxBitrate = 0;
            }
            player = null;
            playerView = null;
            container = null;
        }
    }

    @NonNull
    @Override
    public final Set<String> getAvailableAudioTracks() {

        // Returns an empty set while no player exists; otherwise the player filters its available
        // audio tracks.
        return player != null ? player.filterAvailableTracks(C.TRACK_TYPE_AUDIO, new CFDrmPlayer$$ExternalSyntheticLambda20(0)) : Collections.emptySet();
    }

    @NonNull
    @Override
    public final Set<String> getAvailableSubtitles() {

        return player == null ? Collections.emptySet() : player.filterAvailableTracks(C.TRACK_TYPE_TEXT, new CFDrmPlayer$$ExternalSyntheticLambda18(0));
    }

    @Override
    public final String getSelectedAudioTrack() {

        return player != null ? player.getSelectedTrack(new CFDrmPlayer$$ExternalSyntheticLambda21(0)) : null;
    }

    @Override
    public final String getSelectedSubtitle() {

        // A format counts as a subtitle only if its MIME type is non-null and MIME_SUBTITLES
        // matches the whole string, since matches() needs a full match.
        return player != null ? player.getSelectedTrack(format -> format.sampleMimeType != null && CFDrmPlayer.MIME_SUBTITLES.matcher(format.sampleMimeType).matches()) : null;
    }

    @Override
    public final void setActiveAudioTrack(final String audioTrack) {

        // Returns silently before createPlayerView, or while the player has no track selector yet.
        if (player == null)
            return;
        final DefaultTrackSelector trackSelector = player.trackSelector;
        if (trackSelector == null)
            return;

        // Replaces only the preferred audio language; the selector reselects the tracks when the parameters changed.
        trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(audioTrack));
    }

    @Override
    public final void setActiveSubtitle(final String subtitle) {

        if (player == null)
            return;
        final DefaultTrackSelector trackSelector = player.trackSelector;
        if (trackSelector == null)
            return;

        // Replaces only the preferred text language; the selector reselects the tracks when the parameters changed.
        trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(subtitle));
    }

    @Override
    public final void setErrorListener(final Consumer<LiveTvErrorInfo> consumer) {

        errorListener = consumer;
    }

    @Override
    public final void setLiveStreamStateListener(final Consumer<LiveStreamState> consumer) {

        stateListener = consumer;
    }

    @Override
    public final void setMaxBitrate(final int maxBitrate) {

        if (player == null)
            return;
        // Any value of zero or below becomes Integer.MAX_VALUE (no limit), and that value goes to
        // both the selector and player.maxBitrate; for example 0 stores Integer.MAX_VALUE, 800000 stores 800000.
        final int bitrate = maxBitrate > 0 ? maxBitrate : Integer.MAX_VALUE;
        // If the selector is missing, the limit is dropped and player.maxBitrate keeps its old
        // value.
        final DefaultTrackSelector trackSelector = player.trackSelector;
        if (trackSelector == null)
            return;

        // Replaces only the maximum video bitrate; the selector reselects the tracks when the parameters changed.
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(bitrate));
        // Stored only after the selector has accepted the limit, so the two values stay equal.
        player.maxBitrate = bitrate;
    }

    @Override
    public final void stopPlayback() {

        // Stops the ExoPlayer but keeps it and the view, unlike destroyPlayerView, which releases
        // both.
        if (player != null) {
            final SimpleExoPlayer exoPlayer = player.player;
            if (exoPlayer != null)
                exoPlayer.stop();
        }
    }
}
