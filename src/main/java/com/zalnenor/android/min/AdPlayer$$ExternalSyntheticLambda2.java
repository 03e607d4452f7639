package com.zalnenor.android.min;

import com.zalnenor.proto.Sessions;
import com.google.protobuf.GeneratedMessageLite;

public final /* synthetic */ class AdPlayer$$ExternalSyntheticLambda2 implements Callback {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ Object f$1;

    public /* synthetic */ AdPlayer$$ExternalSyntheticLambda2(int i, Object obj) {
        this.f$0 = i;
        this.f$1 = obj;
    }

    @Override // com.zalnenor.android.min.Callback
    public final void accept(Object obj) {
        GeneratedMessageLite.Builder builder;
        int i = this.f$0;
        Object obj2 = this.f$1;
        // 0 routes a pause value through the player's one-shot actionQueue, 1 sets the app name,
        // and any other value forwards a float together with its view.
        switch (i) {
            case 0:
                AdPlayer adPlayer = (AdPlayer) obj2;
                adPlayer.actionQueue.runIfLastCount(new AdPlayer$$ExternalSyntheticLambda5(0, adPlayer, (Boolean) obj));
                return;
            case 1:
                builder = (Sessions.CreateNativeSessionRequest.Builder) obj2;
                // This is required before touching builder.instance, as in the other session
                // request setters.
                builder.copyOnWrite();
                ((Sessions.CreateNativeSessionRequest) builder.instance).setAppName((String) obj);
                return;
            default:
                VideoAdView videoAdView = (VideoAdView) obj2;
                float floatValue = (Float) obj;
                videoAdView.visibleArea.accept(videoAdView, floatValue);
                return;
        }
    }
}
