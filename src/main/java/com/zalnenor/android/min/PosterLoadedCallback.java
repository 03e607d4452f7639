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
    public final void accept(Bitmap poster) {
        final VideoAdPresenter videoAdPresenter = this.presenter;
        final Runnable onDone = this.onDone;
        Runnable setup = () -> {
            // Poster, duration and view listener are all set before the ticker is built and
            // before onDone runs, so the ready callback sees a fully set-up presenter.
            videoAdPresenter.poster = poster;

            videoAdPresenter.durationMs = videoAdPresenter.request.media.getDuration();

            final Callback<BaseAdView> posterShower = videoAdPresenter::showPoster;
            videoAdPresenter.playbackListener = posterShower;
            videoAdPresenter.viewProvider.addListener(posterShower);

            // The int cast holds durations up to Integer.MAX_VALUE ms, about 24.8 days. When the
            // ticker completes, the ad has ended: the playing callback gets false, on the main thread.
            videoAdPresenter.progressTimer = new ProgressTicker((int) videoAdPresenter.durationMs, 77, () -> MainThread.post(() -> videoAdPresenter.playingCallback.accept(Boolean.FALSE)), null);

            onDone.run();
        };

        this.guard.runIfEnabled(setup);
    }
}
