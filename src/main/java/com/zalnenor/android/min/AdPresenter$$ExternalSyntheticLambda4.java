package com.zalnenor.android.min;

/**
 * Gives the presenter the VPAID player its web view loaded, then runs prepare's ready action.
 */
public final class AdPresenter$$ExternalSyntheticLambda4 implements Runnable {
    public final AdPresenter presenter;
    public final PlaybackController player;
    public final Runnable onReady;

    public AdPresenter$$ExternalSyntheticLambda4(final AdPresenter presenter, final PlaybackController player,
                                                 final Runnable onReady) {
        this.presenter = presenter;
        this.player = player;
        this.onReady = onReady;
    }

    @Override
    public final void run() {
        presenter.vpaidAd = player;
        onReady.run();
    }
}
