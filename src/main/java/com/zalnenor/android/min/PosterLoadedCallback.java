package com.zalnenor.android.min;

import android.graphics.Bitmap;

/**
 * Passes a loaded bitmap to PosterRunnable kind 0, but only through guard.runIfEnabled.
 */
public final class PosterLoadedCallback implements Callback<Bitmap> {
    public final VideoAdPresenter presenter;
    public final GuardedCallback guard;
    public final Runnable onDone;

    public PosterLoadedCallback(VideoAdPresenter presenter, GuardedCallback guard, PlayerRunnableC onDone) {
        this.presenter = presenter;
        this.guard = guard;
        this.onDone = onDone;
    }

    @Override
    public final void accept(Bitmap p1) {
        Runnable tmp = new PosterRunnable(this.presenter, p1, this.onDone, 0);

        this.guard.runIfEnabled(tmp);
    }
}
