package com.zalnenor.android.min;

/**
 * The state of the ad of the placement that is shown.
 */
public final class AdState {

    public final AdPlaybackState playbackState;
    /** Whether the ad's view is viewable (enough of it on the screen). */
    public final boolean viewable;

    public AdState(final AdPlaybackState playbackState) {
        this(playbackState, false);
    }

    public AdState(final AdPlaybackState playbackState, final boolean viewable) {
        this.playbackState = playbackState;
        this.viewable = viewable;
    }

    public boolean isViewable() {
        return viewable;
    }

    public AdPlaybackState playbackState() {
        return playbackState;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof AdState && ((AdState) o).playbackState == playbackState && ((AdState) o).viewable == viewable;
    }

    @Override
    public int hashCode() {
        return 31 * playbackState.hashCode() + (viewable ? 1 : 0);
    }
}
