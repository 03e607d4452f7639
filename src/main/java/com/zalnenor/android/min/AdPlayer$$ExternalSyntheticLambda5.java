/*
 * Runnable with two captured objects and three uses, chosen by f$0. Case 0 passes a Boolean
 * straight to an AdPlayer's paused callback, without the actionQueue guard. Case 1 hands decoder
 * counters to an audio listener's onAudioDisabled. Any other value navigates from a live TV
 * fragment to an intent and then finishes its activity.
 */
package com.zalnenor.android.min;

import android.content.Intent;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.gms.internal.ads.zzewr;

import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerFragment;

public final /* synthetic */ class AdPlayer$$ExternalSyntheticLambda5 implements Runnable {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;

    public /* synthetic */ AdPlayer$$ExternalSyntheticLambda5(int i, Object obj, Object obj2) {
        this.f$0 = i;
        this.f$1 = obj;
        this.f$2 = obj2;
    }

    @Override
    public final void run() {
        int i = this.f$0;
        Object obj = this.f$2;
        Object obj2 = this.f$1;
        switch (i) {
            case 0:
                AdPlayer adPlayer = (AdPlayer) obj2;
                Boolean bool = (Boolean) obj;
                Callback<Boolean> callback = adPlayer.pausedCallback;
                if (callback != null) {
                    callback.accept(bool);
                    return;
                }
                return;
            case 1:
                AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher) obj2;
                zzewr counters = (zzewr) obj;
                // Throws a NullPointerException here if the dispatcher is null.
                eventDispatcher.getClass();
                // Entering and leaving the monitor gives a happens-before edge with threads that
                // updated the counters under the same lock, so the listener sees their latest
                // values.
                synchronized (counters) {
                }
                eventDispatcher.listener.onAudioDisabled(counters);
                return;
            default:
                LiveTvPlayerFragment liveTvPlayerFragment = (LiveTvPlayerFragment) obj2;
                Intent intent = (Intent) obj;
                int i2 = LiveTvPlayerFragment.$r8$clinit;
                // requireActivity throws an IllegalStateException when the fragment is not
                // attached. Navigation runs before finish so that the target starts from a live
                // activity.
                NavigationKt.navigate(liveTvPlayerFragment.requireActivity(), new IntentNavigationTarget(intent));
                liveTvPlayerFragment.activity.finish();
                return;
        }
    }
}
