/*
 * Runs one of four actions chosen by classId against a captured object. Id 0 records a click URL
 * on a VastAd. Id 1 detaches a web view from its parent and destroys it for a presenter. Id 2
 * applies a volume state to a PlayerController's player and tracks mute or unmute. Any other id
 * merges the received map into the captured map.
 */
package com.zalnenor.android.min;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Map;

public final /* synthetic */ class VastParser$$ExternalSyntheticLambda0 implements Callback {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object captured;

    public VastParser$$ExternalSyntheticLambda0(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final void accept(Object t) {
        switch (this.classId) {
            case 0:
                ((VastAd) captured).addTracking(TrackingEvent.click, (String) t, null);
                return;
            case 1: {
                AdPresenterBase adPresenterBase_this = ((AdPresenter) captured);
                AdWebView webView = (AdWebView) t;
                ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    // Detaching is attempted inside try. An error is reported only if the view is
                    // still attached afterwards, and destroy() runs whether or not detaching
                    // succeeded.
                    try {
                        ((ViewGroup) parent).removeView(webView);
                    } catch (Throwable e) {
                        if (webView.getParent() != null) {
                            AdError error = new AdError("could not detach webview from parent", e,
                                    adPresenterBase_this.sessionProvider.get(), adPresenterBase_this.placementId);
                            adPresenterBase_this.errorCallback.accept(error);
                        }
                    }
                }
                webView.destroy();
                return;
            }
            case 2: {
                final PlayerController feedAdMediaPlayer = (PlayerController) captured;
                VolumeController.VolumeState volState = (VolumeController.VolumeState) t;
                // The player and the ad are null-checked separately, so volume is applied even
                // when no ad is set, and tracking happens even without a player.
                if (feedAdMediaPlayer.player != null)
                    feedAdMediaPlayer.player.applyVolume(volState);

                // Holds volState.isAudible, so an audible state tracks unmute and a silent one
                // tracks mute.
                var isMuted = volState.isAudible;
                if (feedAdMediaPlayer.ad != null) {
                    feedAdMediaPlayer.ad.track(isMuted ? TrackingEvent.unmute : TrackingEvent.mute);
                }
                
                Log.d("FeedAdMediaPlayer", "onVolumeChanged() called with: volState = ["+volState+"]");
                return;
            }
            default:
                ((Map) captured).putAll((Map) t);
                return;
        }
    }
}
