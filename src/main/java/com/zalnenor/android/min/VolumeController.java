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

    /** The sound of a new ad as its tag's audio mode sets it; RetainAudible keeps a sound the user muted. */
    public void setAdRequest(final AdRequest request) {
        switch (request.getResponse().getTag().getConfig().getAudioMode()) {
            case AudioModeMuted:
                set(VolumeState.MUTED);
                break;
            case AudioModeRetainAudible:
                if (getCurrent() == VolumeState.MUTED) {
                    break;
                }
                // fall through
            default:
                set(VolumeState.AUDIBLE);
        }
    }
}
