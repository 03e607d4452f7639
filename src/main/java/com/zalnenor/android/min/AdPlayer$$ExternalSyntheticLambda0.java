/*
 * Runs one of two captured actions, chosen by f$0. Case 0 tells an AdPlayer's paused callback that
 * playback is running. Any other value hands the captured object to a static method of AFf1dSDK.
 */
package com.zalnenor.android.min;

import com.appsflyer.internal.AFf1dSDK;

public final /* synthetic */ class AdPlayer$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ Object f$1;

    public /* synthetic */ AdPlayer$$ExternalSyntheticLambda0(int i, Object obj) {
        this.f$0 = i;
        this.f$1 = obj;
    }

    @Override
    public final void run() {
        switch (this.f$0) {
            case 0:
                AdPlayer adPlayer = (AdPlayer) this.f$1;
                // This mirrors the ticker callback in AdPlayer's constructor: nothing is sent once
                // the asset has reported a duration or when no callback was given.
                if (adPlayer.stateReady && adPlayer.pausedCallback != null) {
                    adPlayer.pausedCallback.accept(false);
                    return;
                }
                return;
            default:
                AFf1dSDK.$r8$lambda$4AD7cr6H24_7BS6oNv791WLfKTQ((AFf1dSDK) this.f$1);
                return;
        }
    }
}
