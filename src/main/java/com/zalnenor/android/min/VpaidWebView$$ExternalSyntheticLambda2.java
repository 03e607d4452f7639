/*
 * Callback with four actions chosen by the id given at construction, each working on the object in
 * f$0. These are: mapping VPAID page event names to tracking events, handing an asset to the
 * service's player view, adding a device language to a session request, and registering a player
 * view.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.proto.Sessions;

public final class VpaidWebView$$ExternalSyntheticLambda2 implements Callback {
    public final int $r8$classId;
    public final Object f$0;

    public VpaidWebView$$ExternalSyntheticLambda2(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                VpaidWebView vpaidWebView = (VpaidWebView) this.f$0;
                String str = (String) obj;
                // Id 0 maps only the four names below. Any other name is ignored, and so is every
                // name when no VAST listener is set.
                if (vpaidWebView.vastEventListener != null) {
                    switch (str) {
                        // For example, "AdInteraction" reports otherAdInteraction and
                        // "AdUserMinimize" reports collapse.
                        case "AdInteraction":
                            vpaidWebView.vastEventListener.accept(TrackingEvent.otherAdInteraction);
                            return;
                        case "AdUserMinimize":
                            vpaidWebView.vastEventListener.accept(TrackingEvent.collapse);
                            return;
                        case "AdUserClose":
                            vpaidWebView.vastEventListener.accept(TrackingEvent.close);
                            return;
                        case "AdUserAcceptInvitation":
                            vpaidWebView.vastEventListener.accept(TrackingEvent.acceptInvitation);
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 1:
                FeedAdService feedAdService = (FeedAdService) this.f$0;
                AdAsset adAsset = (AdAsset) obj;
                // Id 1 reads the player view at call time; if there is none, the asset is dropped.
                FeedAdPlayerView feedAdPlayerView = feedAdService.playerView.get();
                if (feedAdPlayerView != null) {
                    feedAdPlayerView.setAsset(adAsset);
                    return;
                }
                return;
            case 2:
                ((Sessions.CreateNativeSessionRequest.Builder) this.f$0).addDeviceLanguages((String) obj);
                return;
            default:
                // Every id other than 0, 1 and 2 ends up here.
                FeedAdPlayerView.registerWithService((FeedAdPlayerView) this.f$0, (Float) obj);
                return;
        }
    }
}
