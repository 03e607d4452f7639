package com.zalnenor.android.min;

/**
 * The one process-wide observable of whether the shutter covers the player, shared by every player view.
 */
public final class ShutterStateHolder extends ObservableState<Boolean> {

    public static ShutterStateHolder instance;

    public ShutterStateHolder() {
        super(Boolean.TRUE);
    }
}
