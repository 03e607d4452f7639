package com.zalnenor.android.min;

/**
 * The one process-wide observable of the ad state, shared by every player view.
 */
public final class AdStateHolder extends ObservableState<AdState> {

    public static AdStateHolder instance;

    public AdStateHolder() {
        super(new AdState(AdPlaybackState.IDLE));
    }
}
