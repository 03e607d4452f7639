/*
 * Callback with three uses, chosen by f$0. Case 0 reports an error message through an AdPlayer's
 * actionQueue guard. Case 1 tells the received listener that the captured placement finished. Any
 * other value stores the WebView user agent on a session request builder.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.FeedAdListener;
import com.zalnenor.proto.Sessions;

public final /* synthetic */ class AdPlayer$$ExternalSyntheticLambda3 implements Callback {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ Object f$1;

    public /* synthetic */ AdPlayer$$ExternalSyntheticLambda3(int i, Object obj) {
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
                // The message is wrapped in AdPlayer$$ExternalSyntheticLambda4 case 0, which
                // builds the NativeAdError only when the guard lets it run.
                adPlayer.actionQueue.runIfLastCount(new AdPlayer$$ExternalSyntheticLambda4(0, adPlayer, (String) obj));
                return;
            case 1:
                ((FeedAdListener) obj).onPlacementComplete((String) obj2);
                return;
            default:
                builder = (Sessions.CreateNativeSessionRequest.Builder) obj2;
                builder.setUserAgentWebview((String) obj);
                return;
        }
    }
}
