package com.zalnenor.android.min;

/**
 * The one process-wide observable of the player state, shared by every player view.
 */
public final class PlayerStateHolder extends ObservableState<PlayerState> {

    public static PlayerStateHolder instance;

    public PlayerStateHolder() {
        super(PlayerState.IDLE);
    }
}
