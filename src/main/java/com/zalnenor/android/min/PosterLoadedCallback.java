package com.zalnenor.android.min;

import android.graphics.Bitmap;

/**
 * Finishes the presenter's setup with a loaded bitmap, but only through guard.runIfEnabled.
 */
public final class PosterLoadedCallback implements Callback<Bitmap> {
    public final VideoAdPresenter presenter;
    public final PlaybackGuard.Guarded guard;
    public final Runnable onDone;

    public PosterLoadedCallback(VideoAdPresenter presenter, PlaybackGuard.Guarded guard, Runnable onDone) {
        this.presenter = presenter;
        this.guard = guard;
        this.onDone = onDone;
    }

    @Override
    public final void accept(Bitmap p1) {
        final VideoAdPresenter videoAdPresenter = this.presenter;
        final Runnable finalBLock = this.onDone;
        Runnable tmp = () -> {
            VideoAdPresenter tmp2 = videoAdPresenter;

            // Poster, duration and view listener are all set before the ticker is built and
            // before finalBLock runs, so the ready callback sees a fully set-up presenter.
            tmp2.poster = p1;

            tmp2.durationMs = tmp2.request.media.getDuration();

            final Callback<BaseAdView> newWatcher = videoAdPresenter::showPoster;
            tmp2.playbackListener = newWatcher;
            tmp2.viewProvider.addListener(newWatcher);

            // The int cast holds durations up to Integer.MAX_VALUE ms, about 24.8 days. When the
            // ticker completes, the ad has ended: the playing callback gets false, on the main thread.
            tmp2.progressTimer = new ProgressTicker((int) tmp2.durationMs, 77, () -> MainThread.post(() -> videoAdPresenter.playingCallback.accept(Boolean.FALSE)), null);

            finalBLock.run();
        };

        this.guard.runIfEnabled(tmp);
    }
}
