package com.zalnenor.android.min;

public final class PlayerStateCallback implements Callback {
    public final /* synthetic */ AdRequestDelegate f$0;

    public /* synthetic */ PlayerStateCallback(AdRequestDelegate adRequestDelegate) {
        this.f$0 = adRequestDelegate;
    }

    @Override
    public final void accept(Object obj) {
        Player.PlayerState playerState = (Player.PlayerState) obj;
        AdRequestDelegate delegate = this.f$0;
        final StateRunnable tmp = new StateRunnable(0, delegate, playerState);
        // Player states are handled only while sessionState is enabled. StateRunnable kind 0 does
        // the work.
        delegate.sessionState.runIfEnabled(tmp);
    }
}
