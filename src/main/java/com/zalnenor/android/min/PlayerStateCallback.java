/*
 * Listens to the player's state. On a PLAYING state while sessionState is enabled, it unregisters
 * itself and sends a visibility event that says whether a visible ad view is held.
 */
package com.zalnenor.android.min;

public final class PlayerStateCallback implements Callback {
    public final AdRequestDelegate delegate;

    public PlayerStateCallback(AdRequestDelegate adRequestDelegate) {
        this.delegate = adRequestDelegate;
    }

    @Override
    public final void accept(Object obj) {
        PlayerState playerState = (PlayerState) obj;
        AdRequestDelegate delegate = this.delegate;
        // Player states are handled only while sessionState is enabled (StateRunnable's kind 0).
        delegate.sessionState.runIfEnabled(() -> {
            if (playerState == PlayerState.PLAYING) {
                // Removing the listener first means later PLAYING states no longer reach this
                // callback, so this path sends at most one event per registration.
                delegate.player.playerState.removeListener(delegate.playbackObserver);
                delegate.sendEvent(NonNulls.nonNull(delegate.visibleAd) != null);
            }
        });
    }
}
