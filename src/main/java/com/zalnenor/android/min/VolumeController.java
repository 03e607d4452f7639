package com.zalnenor.android.min;

/**
 * The ad sound: muted or audible, watched by the player and the mute button.
 */
public class VolumeController extends ObservableState<VolumeController.VolumeState> {

    public enum VolumeState {
        UNINITIALIZED(false),
        MUTED(false),
        AUDIBLE(true);

        public final boolean isAudible;

        VolumeState(final boolean isAudible) {
            this.isAudible = isAudible;
        }
    }

    public VolumeController() {
        super(VolumeState.UNINITIALIZED);
    }
}
