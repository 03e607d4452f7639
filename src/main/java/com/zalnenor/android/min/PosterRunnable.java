/*
 * Runs one of two actions chosen by kind. Kind 0 finishes a VideoAdPresenter's setup with a loaded
 * poster bitmap. Any other kind forwards an Intent and a TaskCompletionSource to a handler of
 * EnhancedIntentService.
 */
package com.zalnenor.android.min;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;

import com.zalnenor.android.core.PlaybackCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

public final class PosterRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final Object target;
    public final Parcelable payload;
    public final Object callback;

    public /* synthetic */ PosterRunnable(Object obj, Parcelable parcelable, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = parcelable;
        this.callback = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoAdPresenter videoAdPresenter = (VideoAdPresenter) this.target;
                Bitmap bitmap2 = (Bitmap) this.payload;
                Runnable finalBLock = (Runnable) this.callback;

                VideoAdPresenter tmp = videoAdPresenter;

                tmp.poster = bitmap2;

                // The duration must be set before the ticker is built, because the ticker is
                // created from it.
                tmp.durationMs = tmp.request.urlSource.getDuration();

                final PlaybackCallback newWatcher = new PlaybackCallback(1, videoAdPresenter);
                tmp.playbackListener = newWatcher;
                tmp.viewProvider.addListener(newWatcher);

                // The int cast holds durations up to Integer.MAX_VALUE ms. The
                // VideoAdPresenterRunnable passed here is kind 0, which passes false to the
                // presenter's visibilityListener.
                tmp.progressTimer = new ProgressTicker((int) tmp.durationMs, 77, new VideoAdPresenterRunnable(0, videoAdPresenter), null);

                Diagnostics.getInstance();

                // The final block runs last, so it sees the poster, duration, listener and ticker
                // already set.
                finalBLock.run();
                return;
            default:
                // For non-zero kinds, target, payload and callback must be the service, an Intent
                // and a TaskCompletionSource, or the casts throw ClassCastException.
                EnhancedIntentService.$r8$lambda$NSk2h75eWhBOI4TsAFgvvtv1g9o((EnhancedIntentService) this.target,
                        (Intent) this.payload, (TaskCompletionSource) this.callback);
                return;
        }
    }
}
