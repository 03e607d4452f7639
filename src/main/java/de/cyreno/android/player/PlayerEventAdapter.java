/*
 * Turns ExoPlayer callbacks into one PlayerState, built from the playback state and the
 * play-when-ready flag. A new state is reported to playerStateListener only when it differs from
 * the current one. Both player callbacks store their value and then recompute the state, so the
 * result reflects the latest pair of values whichever callback arrives first. Errors set ERROR and
 * then go to playerErrorListener.
 */
package de.cyreno.android.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoListener;

import java8.util.function.Consumer;

/**
 * Turns the events of the ExoPlayer into a {@link PlayerState} and an error for the listeners of a
 * {@link CFDrmPlayer}.
 */
public final class PlayerEventAdapter implements Player.EventListener, VideoListener {
    public Consumer<Exception> playerErrorListener;
    public Consumer<PlayerState> playerStateListener;
    public PlayerState playerState = PlayerState.IDLE;

    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;

    public void setPlayerState(final PlayerState state) {
        // A state equal to the current one is not reported, so listeners see only transitions.
        if (state == playerState) return;
        playerState = state;
        if (playerStateListener != null) playerStateListener.accept(state);
    }

    @Override
    public void onPlaybackStateChanged(final int state) {
        playbackState = state;
        update();
    }

    @Override
    public void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        this.playWhenReady = playWhenReady;
        update();
    }

    @Override
    public void onPlayerError(final ExoPlaybackException error) {
        // The state is set first, so the error listener already sees ERROR.
        setPlayerState(PlayerState.ERROR);
        if (playerErrorListener != null) playerErrorListener.accept(error);
    }

    private void update() {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                setPlayerState(PlayerState.BUFFERING);
                break;
            case Player.STATE_READY:
                // READY maps to PLAYING when play-when-ready is true and to PAUSED when it is
                // false.
                setPlayerState(playWhenReady ? PlayerState.PLAYING : PlayerState.PAUSED);
                break;
            case Player.STATE_ENDED:
                setPlayerState(PlayerState.ENDED);
                break;
            default:
                // Once ERROR is set, an idle or unknown state keeps it. Only BUFFERING, READY or
                // ENDED replaces it.
                if (playerState != PlayerState.ERROR) setPlayerState(PlayerState.IDLE);
                break;
        }
    }
}
