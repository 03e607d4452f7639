/*
 * Callback with three uses, chosen by f$0. Case 0 sends a pause flag to an AdPlayer through its
 * actionQueue guard, the same path that applyState uses for completion. Case 1 sets the app name
 * on a session request builder. Any other value forwards a visible-area fraction, together with
 * the view, to a VideoAdView's visibleArea handler.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Sessions;

public final /* synthetic */ class AdPlayer$$ExternalSyntheticLambda2 implements Callback {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ Object f$1;

    public /* synthetic */ AdPlayer$$ExternalSyntheticLambda2(int i, Object obj) {
        this.f$0 = i;
        this.f$1 = obj;
    }

    @Override // com.zalnenor.android.min.Callback
    public final void accept(Object obj) {
        Sessions.CreateNativeSessionRequest.Builder builder;
        int i = this.f$0;
        Object obj2 = this.f$1;
        switch (i) {
            case 0:
                AdPlayer adPlayer = (AdPlayer) obj2;
                Boolean bool = (Boolean) obj;
                // Going through actionQueue makes this report share one guard with the error
                // reports in applyState.
                adPlayer.actionQueue.runIfLastCount(() -> {
                    Callback<Boolean> callback = adPlayer.pausedCallback;
                    if (callback != null) {
                        callback.accept(bool);
                    }
                });
                return;
            case 1:
                builder = (Sessions.CreateNativeSessionRequest.Builder) obj2;
                builder.setAppName((String) obj);
                return;
            default:
                VideoAdView videoAdView = (VideoAdView) obj2;
                // Unboxing throws a NullPointerException if obj is null.
                float floatValue = (Float) obj;
                videoAdView.visibleArea.accept(videoAdView, floatValue);
                return;
        }
    }
}
