/*
 * Runnable with two captured objects and three uses, chosen by f$0. Case 0 reports an AdPlayer
 * error. Case 1 passes every registered feed listener to a callback. Any other value asks a live
 * TV fragment to play a channel.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.FeedAdListener;

import de.cyreno.android.common.livetv.data.LiveTvChannels;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerFragment;

import java.util.concurrent.CopyOnWriteArrayList;

public final /* synthetic */ class AdPlayer$$ExternalSyntheticLambda4 implements Runnable {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;

    public /* synthetic */ AdPlayer$$ExternalSyntheticLambda4(int i, Object obj, Object obj2) {
        this.f$0 = i;
        this.f$1 = obj;
        this.f$2 = obj2;
    }

    @Override
    public final void run() {
        int i = this.f$0;
        // The second constructor argument lands in obj and the first in obj2, so keep this order
        // when adding cases.
        Object obj = this.f$2;
        Object obj2 = this.f$1;
        switch (i) {
            case 0:
                AdPlayer adPlayer = (AdPlayer) obj2;
                String str = (String) obj;
                Callback<Exception> callback = adPlayer.errorCallback;
                if (callback != null) {
                    // The error carries the ad response, the message, the session id read at this
                    // moment and the placement id. Nothing happens when no error callback was set.
                    callback.accept(new NativeAdError(adPlayer.adInfo.getResponse(), str, adPlayer.sessionIdSupplier.get(), adPlayer.placementId));
                    return;
                }
                return;
            case 1:
                FeedAdStateListener feedAdStateListener = (FeedAdStateListener) obj2;
                Callback callback2 = (Callback) obj;
                // A CopyOnWriteArrayList is iterated over a snapshot, so listeners added or
                // removed inside the callback don't affect this pass and no
                // ConcurrentModificationException is raised.
                for (FeedAdListener listener : (CopyOnWriteArrayList<FeedAdListener>) feedAdStateListener.listeners) {
                    callback2.accept(listener);
                }
                return;
            default:
                LiveTvPlayerFragment liveTvPlayerFragment = (LiveTvPlayerFragment) obj2;
                LiveTvChannels.LiveTvChannel liveTvChannel = (LiveTvChannels.LiveTvChannel) obj;
                // The channel is requested with the flag set to true.
                liveTvPlayerFragment.requestChannelPlayAgreement(liveTvChannel, true);
                return;
        }
    }
}
