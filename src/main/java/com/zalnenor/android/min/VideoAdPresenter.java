package com.zalnenor.android.min;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.net.URI;
import java.util.Map;

/**
 * Presents a video ad as a poster image. Duration and position come from a progress ticker that is
 * created only after the poster has loaded.
 */
public final class VideoAdPresenter extends AdPresenterBase {
    public Bitmap poster;
    public Callback<BaseAdView> playbackListener;
    public ProgressTicker progressTimer;
    public long durationMs;
    public final Observable2<BaseAdView> viewProvider;
    public final Callback<ProgressEvent> eventSink;
    public final Runnable onImpression;

    public VideoAdPresenter(Context appContext, AdAsset asset, AdRequest request, WeakObservable viewProvider, Callback<Boolean> shutterCallback, Callback<Boolean> playingCallback, Callback<PlaybackError> errorCallback, Callback<ProgressEvent> eventSink, Supplier2 sessionProvider, Runnable onImpression, String placementId) {
        super(appContext, request, asset, sessionProvider, placementId, shutterCallback, playingCallback, errorCallback);
        this.viewProvider = viewProvider;
        this.eventSink = eventSink;
        this.onImpression = onImpression;
    }

    @Override
    public final void setSurfaceTarget(CachedTexture texture) {
    }

    @Override
    public final int getDuration() {
        // Precondition: the poster has loaded. progressTimer is assigned only in PosterLoadedCallback.
        return (int) this.progressTimer.getProgress().duration;
    }

    /**
     * Marks the progress ticker as paused.
     */
    @Override
    public final void pause() {
        this.progressTimer.paused = true;
    }

    /**
     * Stops listening for changes of the current ad view.
     */
    @Override
    public final void release() {
        // Removes the listener that PosterLoadedCallback registered on the view provider when the poster
        // loaded.
        viewProvider.removeListener(playbackListener);
    }

    /**
     * Shows the poster in the current ad view, clears the paused flag and runs the impression action.
     */
    @Override
    public final void play() {
        showPoster(viewProvider.getCurrent());
        // The paused flag is cleared and the impression action runs in every case.
        progressTimer.paused = false;
        onImpression.run();
    }

    /**
     * Draws the poster in the ad view, when a view is attached and a poster exists.
     */
    public final void showPoster(BaseAdView parentView) {
        if (parentView != null && poster != null) {
            shutterCallback.accept(false);
            parentView.getImageView().setImageDrawable(new BitmapDrawable(parentView.getResources(), poster));
        }
    }

    /**
     * Stops the progress ticker.
     */
    @Override
    public final void stop() {
        this.progressTimer.stop();
    }

    @Override
    public final void applyVolume(VolumeController.VolumeState volumeState) {
    }

    /**
     * Loads the poster bitmap from the asset URI, reporting a sampled request event first if required.
     */
    @Override
    public final void prepare(PlaybackGuard.Guarded canPresent, Runnable onReady, Callback onError) {
        final URI uri = this.asset.getUri();
        final AdRequest request = this.request;
        final Map<String, String> headers = request.getResponse().getTag().getConfig().getHeaderOverridesMap();
        // The request sample is sent before the load starts, so it comes before any error sample
        // from LoadErrorRunnable.
        if (request.getResponse().getReportingShouldSample()) {
            eventSink.accept(new PlaybackRequestReport(sessionProvider.get(), placementId, request.getResponse(), headers, this.asset));
        }
        // Success and failure both pass through canPresent.runIfEnabled before they touch the
        // presenter.
        final BitmapLoadTask posterRequest = new BitmapLoadTask(new PosterLoadedCallback(this, canPresent, onReady), new LoadErrorCallback(this, canPresent, uri, onError), headers);
        // The thread pool executor lets this load run in parallel with other AsyncTasks instead of
        // queueing on the serial default executor.
        posterRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URI[]{uri});
    }

    /**
     * Provides the current playback position of the video.
     */
    @Override
    public final int getCurrentPosition() {
        return (int) this.progressTimer.getProgress().position;
    }

    /**
     * Brings the image view to the front and hides the volume control.
     */
    @Override
    public final void attachToView(BaseAdView view) {
        // The image view is moved above its siblings so the poster is the top layer of the view.
        view.getImageView().bringToFront();
        view.setForceHideVolumeControl(true);
    }
}
