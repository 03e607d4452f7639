package com.zalnenor.android.min;

import java.util.Collections;

/**
 * Hands an error of the presenter's web view, through the playback guard, to the error handler
 * that prepare was given: as it is when it is the SDK's playback error, else as the media's
 * DataSourceError.
 */
public final class AdPresenter$$ExternalSyntheticLambda0 implements Callback<Exception> {
    public final AdPresenter presenter;
    public final PlaybackGuard.Guarded guard;
    public final String url;
    public final Callback errorHandler;

    public AdPresenter$$ExternalSyntheticLambda0(final AdPresenter presenter, final PlaybackGuard.Guarded guard,
                                                 final String url, final Callback errorHandler) {
        this.presenter = presenter;
        this.guard = guard;
        this.url = url;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void accept(final Exception error) {
        guard.runIfEnabled(() -> errorHandler.accept(error instanceof PlaybackError ? error
                : new DataSourceError(error, url, presenter.sessionProvider.get(), presenter.placementId,
                presenter.request.getResponse(), Collections.emptyList())));
    }
}
