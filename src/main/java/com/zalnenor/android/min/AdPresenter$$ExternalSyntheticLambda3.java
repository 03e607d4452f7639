/*
 * Callback that picks one of two actions by the id given at construction. Id 0 pauses the
 * PlaybackController it receives. Any other id works out pause flags for the delegate's visible ad
 * and hands them to the delegate's event queue.
 */
package com.zalnenor.android.min;

public final class AdPresenter$$ExternalSyntheticLambda3 implements Callback {
    public final int $r8$classId;

    public AdPresenter$$ExternalSyntheticLambda3(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                ((PlaybackController) obj).pausePlayback();
                return;
            default:
                AdRequestDelegate adRequestDelegate = (AdRequestDelegate) obj;
                VolumeController currentState = adRequestDelegate.visibilityState;
                // The delegate's visibleAd is expected to be set when this runs.
                BaseAdView baseAdView = (BaseAdView) NonNulls.nonNull(adRequestDelegate.visibleAd);
                AdRequest adRequest = adRequestDelegate.currentResponse;
                PlayerController mediaPlayer = adRequestDelegate.player;
                // -1 is kept unless the player's current state is PAUSED; only in that case is the
                // stored pausedPosition passed on.
                long position = -1;
                if (mediaPlayer.playerState.getCurrent() == PlayerState.PAUSED) {
                    position = mediaPlayer.pausedPosition;
                }
                int pausedFlags = AdStateRules.getPausedFlags(currentState, baseAdView, adRequest, position);
                adRequestDelegate.eventQueue.handleFlags(pausedFlags);
                return;
        }
    }
}
