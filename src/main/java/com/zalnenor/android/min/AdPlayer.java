/*
 * Drives a VPAID ad running in a JavaScript host as a PlaybackController. Commands go out as
 * scripts through player.invokeScript, and the host reports back through three listeners that the
 * constructor sets on adHost. Until the asset reports a duration, position and duration come from
 * a ProgressTicker started from the media's own duration; after that they come from the latest
 * VpaidAssetState. applyState turns each reported state into callbacks: impression, completion or
 * skip, error, and volume and pause changes measured against the previous state. release detaches
 * the listeners and stops the ticker.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;


public final class AdPlayer implements PlaybackController {
    public final ProgressTicker progressTracker;
    public final JsEventBridge adHost;
    public final Context context;
    public final JavascriptInvoker player;
    public final Callback<Exception> errorCallback;
    public final Callback<Boolean> pausedCallback;
    public final Runnable clickThruCallback;
    /**
     * Wraps onImpression in its own guard, separate from actionQueue.
     */
    public final Runnable impressionOnce;
    /**
     * Completion and error reports from applyState both run through this one guard.
     */
    public final CountdownGuard actionQueue;
    public final VolumeController volumeListener;
    public final Callback<String> logCallback;
    public final Callback<Boolean> muteCallback;
    public final Supplier2<String> sessionIdSupplier;
    public final String placementId;
    /**
     * This is the last state reported by the asset, or the initial state before any report
     * arrives.
     */
    public VpaidAssetState currentState;
    public final AdRequest adInfo;
    // true until the asset reports a duration; until then the ticker supplies progress
    public boolean stateReady = true;

    public AdPlayer(Context context, JsEventBridge adHost, JavascriptInvoker view,
         AdRequest ad, int updateInterval,
         Supplier2<String> sessionId, String placement,
         Callback<Exception> error,
         Callback<Boolean> pausedCallback,
         Runnable clickThruCallback,
         Runnable onImpression,
         VolumeController volumeListener, Callback<Boolean> muteCallback,
         Callback<String> logCallback, VpaidAssetState initialState)
    {
        this.context = context;
        this.adHost = adHost;
        this.player = view;
        this.adInfo = ad;

        this.sessionIdSupplier = sessionId;
        this.placementId = placement;

        this.errorCallback = error;
        this.pausedCallback = pausedCallback;
        this.clickThruCallback = clickThruCallback;

        // Runs onImpression at most once.
        final CountdownGuard once = new CountdownGuard(new CountdownGuardSupplier(new AtomicInteger(1)));
        this.impressionOnce = () -> once.runIfLastCount(onImpression);

        this.volumeListener = volumeListener;
        this.muteCallback = muteCallback;
        this.logCallback = logCallback;

        VpaidAssetState currentState = initialState;
        // currentState is set before the call to applyState below. That call therefore sees the
        // initial state as its own previous state, finds no volume or pause change, and does not
        // fire volumeListener or muteCallback for it.
        this.currentState = currentState;

        // The media duration is cast to int. Ticks report "not paused" only while stateReady
        // holds.
        this.progressTracker = new ProgressTicker(
            (int) ad.media.getDuration(), updateInterval,
            () -> {
                if (stateReady && this.pausedCallback != null)
                    this.pausedCallback.accept(false);
            },
            null
        );

        actionQueue = new CountdownGuard(new CountdownGuardSupplier(new AtomicInteger(1)));

        // Host errors go straight to the error callback, so they do not pass through actionQueue.
        adHost.errorListener = error;

        adHost.assetListener = this::applyState;

        adHost.eventListener = (JsEvent event) -> {
            switch (event.name) {
                case "AdLog": {
                    Logger.i("VPAID", "ad log: " + event.data);
                    break;
                }

                case "AdClickThru": {
                    if (this.clickThruCallback != null)
                        this.clickThruCallback.run();

                    if (!event.playerHandles)  {
                        try {
                            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
                            // Activity. A failure to start the activity is only logged.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (Throwable ex) {
                            Logger.i("VPAID", "error opening click out " + event.data);
                        }
                    }

                    break;
                }

                default: {
                    // Every event name other than the two above reaches logCallback, so it must be
                    // non-null.
                    this.logCallback.accept(event.name);
                }
            }
        };

        applyState(initialState);
    }

    public final void applyState(VpaidAssetState state) {
        VpaidAssetState prevState = this.currentState;
        this.currentState = state;

        // Any duration of 0 or more switches off the ticker for good. Nothing shown sets
        // stateReady back to true, so from then on the getters read currentState.
        if (state.duration >= 0) {
            this.stateReady = false;
            this.progressTracker.stop();
        }

        if (state.impression) {
            this.impressionOnce.run();
        }

        Callback<Boolean> paused = (Boolean isPaused) -> {
            actionQueue.runIfLastCount(() -> {
                if(this.pausedCallback != null)
                    this.pausedCallback.accept(isPaused);
            });
        };

        // Trace: duration 30 and progress 30 counts as over. Duration 0 with any progress never
        // does, so such an ad completes only through the complete flag.
        boolean progressOver = state.duration > 0 && state.progress >= state.duration;
        boolean isComplete = progressOver || state.complete;
        boolean isSkipped = state.skipped;
        String error = state.error;

        // A completion without an error reports the skipped flag as the pause value. A completion
        // with an error goes to the error callback below instead, never both.
        if (isComplete && TextUtils.isEmpty(error)) {
            paused.accept(isSkipped);
        }

        Callback<String> errorCallback = (String errorMessage) -> {
            actionQueue.runIfLastCount(() -> {
                if(this.errorCallback != null)
                    this.errorCallback.accept(new NativeAdError(this.adInfo.getResponse(),
                        errorMessage,
                        this.sessionIdSupplier.get(),
                        this.placementId));
            });
        };

        if (isComplete && !TextUtils.isEmpty(error)) {
            errorCallback.accept(error);
        }

        int volume = state.volume;
        if (prevState == null || prevState.volume != volume) {
            // Any volume above 0 counts as audible. The listener is told only when the level
            // changes from the previous state.
            VolumeController.VolumeState volumeState = volume > 0 ? VolumeController.VolumeState.AUDIBLE : VolumeController.VolumeState.MUTED;
            this.volumeListener.set(volumeState);
        }

        boolean isPaused = state.paused;
        if (prevState == null || prevState.paused != isPaused) {
            // muteCallback receives the negation of paused, and only when the paused flag changes.
            this.muteCallback.accept(!isPaused);
        }
    }

    @Override // com.zalnenor.android.min.PlaybackController
    public final void pausePlayback() {
        // The ticker is stopped only while it still supplies progress.
        player.invokeScript("pause", 1);
        if(this.stateReady)
            this.progressTracker.stop();
    }

    @Override // com.zalnenor.android.min.PlaybackController
    public final void pauseTracking() {
        player.invokeScript("pause", 1);
        // Unlike pausePlayback, this only pauses the ticker, so start() can resume it.
        if(this.stateReady)
            this.progressTracker.paused = true;
    }

    @Override // com.zalnenor.android.min.PlaybackController
    public final int getCurrentPosition() {
        // The ticker also answers when no state has been applied yet.
        if(this.stateReady || this.currentState == null){
            return (int) this.progressTracker.getProgress().position;
        }
        return this.currentState.progress;
    }

    @Override // com.zalnenor.android.min.PlaybackController
    public final int getDuration() {
        if(this.stateReady || this.currentState == null){
            return (int) this.progressTracker.getProgress().duration;
        }
        return this.currentState.duration;
    }

    @Override // com.zalnenor.android.min.PlaybackController
    public final void start() {
        // The script runs in either mode; the ticker is un-paused only while it still supplies
        // progress.
        player.invokeScript("start", 1);
        if(this.stateReady)
            this.progressTracker.paused = false;
    }

    @Override // com.zalnenor.android.min.PlaybackController
    public final void release() {
        // Clearing the listeners stops later host callbacks from reaching this player.
        adHost.errorListener = null;
        adHost.assetListener = null;
        adHost.eventListener = null;

        progressTracker.stop();
    }

    @Override // com.zalnenor.android.min.PlaybackController
    public final void setVolume(VolumeController.VolumeState state) {
        // Trace: if the reported volume is already 1 and the request is audible, no script is
        // sent; a reported volume of 50 differs from 1, so the script is sent.
        int value = state.isAudible ? 1 : 0;
        if (currentState == null || currentState.volume != value) {
            player.invokeScript("setVolume", 1, value);
        }
    }
}
