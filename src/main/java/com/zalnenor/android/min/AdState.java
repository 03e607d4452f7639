package com.zalnenor.android.min;

/**
 * The state of the ad of the placement that is shown.
 */
public final class AdState {

    public final AdPlaybackState playbackState;

    public AdState(final AdPlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public AdPlaybackState playbackState() {
        return playbackState;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof AdState && ((AdState) o).playbackState == playbackState;
    }

    @Override
    public int hashCode() {
        return playbackState.hashCode();
    }
}
