package com.zalnenor.android.min;

/**
 * One Callback serving two actions, chosen by $r8$classId. It holds no state, so everything comes
 * from the argument.
 */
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
                VisibilityState currentState = adRequestDelegate.visibilityState;
                BaseAdView baseAdView = (BaseAdView) NonNulls.unwrap(adRequestDelegate.visibleAd);
                AdRequest adRequest = adRequestDelegate.currentResponse;
                AdMediaPlayer mediaPlayer = adRequestDelegate.player;
                // -1 stands for "not paused". A real position is passed only while the player is
                // PAUSED.
                long position = -1;
                if (mediaPlayer.playback.state.get() == AdMediaPlayer.PlayerState.PAUSED) {
                    position = mediaPlayer.pausedPosition;
                }
                int pausedFlags = AdStateRules.getPausedFlags(currentState, baseAdView, adRequest, position);
                // The flags are only queued here; they take effect when the queue is processed.
                adRequestDelegate.eventQueue.add(pausedFlags);
                return;
        }
    }
}
