/*
 * Runs one of three actions chosen by classId. Id 0 records a viewable URL on a VastAd. Id 1 gives
 * a player view the PlayerController's ad state and attaches the controller's player to that view.
 * Any other id merges the received map into the captured map.
 */
package com.zalnenor.android.min;

import java.util.Map;

public final /* synthetic */ class VastParser$$ExternalSyntheticLambda1 implements Callback {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object captured;

    public VastParser$$ExternalSyntheticLambda1(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final void accept(Object t) {
        switch (this.classId) {
            case 0:
                ((VastAd) captured).addTracking(TrackingEvent.viewable, (String) t, null);
                return;
            case 1: {
                final PlayerController feedAdMediaPlayer = (PlayerController) captured;
                BaseAdView adWebView = (BaseAdView)t;
                // A null view or a missing adState makes the call do nothing. The view must be a
                // FeedAdPlayerView or the cast throws.
                if(adWebView != null && feedAdMediaPlayer.adState != null) {
                    ((FeedAdPlayerView) adWebView).setAsset(feedAdMediaPlayer.adState);
                    NullSafe.acceptIfNotNull(presenter -> presenter.attachToView(adWebView), feedAdMediaPlayer.player);
                }
                return;
            }
            default:
                ((Map) captured).putAll((Map) t);
                return;
        }
    }
}
