/*
 * Runs one of two actions chosen by kind. Kind 0 handles a player state for an AdRequestDelegate,
 * as PlayerStateCallback does. Any other kind applies a CustomThreadFactory's priority and
 * StrictMode policy to the current thread and then runs a wrapped runnable.
 */
package com.zalnenor.android.min;

import android.os.StrictMode;

import com.google.firebase.concurrent.CustomThreadFactory;

public final class StateRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;
    public final /* synthetic */ Object payload;

    public /* synthetic */ StateRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdRequestDelegate delegate = (AdRequestDelegate) this.target;
                Player.PlayerState playerState = (Player.PlayerState) this.payload;
                // States other than PLAYING are ignored, and the listener then stays registered.
                if (playerState == Player.PlayerState.PLAYING) {
                    delegate.player.playerState.removeListener(delegate.playbackObserver);
                    delegate.sendEvent(NonNulls.getOrNull(delegate.visibleAd) != null);
                }
                return;
            default:
                CustomThreadFactory customThreadFactory = (CustomThreadFactory) this.target;
                Runnable runnable = (Runnable) this.payload;
                // Priority and policy are applied before the runnable starts, so it runs under
                // them. A null policy leaves the thread's existing policy in place.
                android.os.Process.setThreadPriority(customThreadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = customThreadFactory.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
        }
    }
}
