/*
 * Runs one of three actions chosen by kind. Kind 0 passes false to a VideoAdPresenter's
 * visibilityListener, kind 1 calls show(false) on a TooltipCompatHandler, and any other kind
 * clears deferStart on a UserDataALC. The target must be of the type its kind casts to.
 */
package com.zalnenor.android.min;

import androidx.appcompat.widget.TooltipCompatHandler;

import de.cyreno.android.common.user.UserDataALC;

public final class VideoAdPresenterRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public /* synthetic */ VideoAdPresenterRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((VideoAdPresenter) this.target).visibilityListener.accept(Boolean.FALSE);
                return;
            case 1:
                ((TooltipCompatHandler) this.target).show(false);
                return;
            default:
                ((UserDataALC) this.target).deferStart = false;
                return;
        }
    }
}
