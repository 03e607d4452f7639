package com.zalnenor.android.min;

import android.content.Context;

/**
 * A player of one ad asset: prepares it, plays it into a player view's texture and reports the
 * shutter, playing state and errors through the callbacks it is given.
 */
public abstract class AdPresenterBase {

    public final Context context;
    public final AdRequest request;
    public final AdAsset asset;
    public final Supplier2<String> sessionProvider;
    public final String placementId;
    /** Gets false once the first frame shows. */
    public final Callback<Boolean> shutterCallback;
    /** Gets false once playback has ended. */
    public final Callback<Boolean> playingCallback;
    /** Gets the errors after preparation. */
    public final Callback<PlaybackError> errorCallback;

    public AdPresenterBase(final Context context, final AdRequest request, final AdAsset asset,
                           final Supplier2<String> sessionProvider, final String placementId,
                           final Callback<Boolean> shutterCallback, final Callback<Boolean> playingCallback,
                           final Callback<PlaybackError> errorCallback) {
        this.context = context;
        this.request = request;
        this.asset = asset;
        this.sessionProvider = sessionProvider;
        this.placementId = placementId;
        this.shutterCallback = shutterCallback;
        this.playingCallback = playingCallback;
        this.errorCallback = errorCallback;
    }

    public abstract void prepare(PlaybackGuard.Guarded guard, Runnable onPrepared, Callback onError);

    public abstract int getDuration();

    public abstract void pause();

    public abstract void release();

    public abstract void play();

    public abstract void stop();

    public abstract void setSurfaceTarget(CachedTexture texture);

    public abstract void applyVolume(VolumeController.VolumeState volume);

    public abstract int getCurrentPosition();

    public abstract void attachToView(BaseAdView view);
}
