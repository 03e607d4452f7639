/*
 * Receives a poster load failure and hands a LoadErrorRunnable to the guard's runIfEnabled.
 * Reporting the error and calling the error callback therefore depend on the guard that prepare
 * passed in.
 */
package com.zalnenor.android.min;

import java.net.URI;

public final class LoadErrorCallback implements Callback<Exception> {
    public final VideoAdPresenter presenter;
    public final PlaybackGuard.Guarded guard;
    public final URI uri;
    public final Callback callback;

    public LoadErrorCallback(VideoAdPresenter presenter, PlaybackGuard.Guarded guard, URI uri, Callback exceptionCallback) {
        this.presenter = presenter;
        this.guard = guard;
        this.uri = uri;
        this.callback = exceptionCallback;
    }

    @Override
    public final void accept(Exception exception) {
        final LoadErrorRunnable reportError = new LoadErrorRunnable(this.presenter, exception, this.uri, this.callback);

        this.guard.runIfEnabled(reportError);
    }
}
