/*
 * Presents a loaded interstitial by handing itself to InterstitialAdActivity through process-wide
 * static maps keyed by a random UUID. show registers the presenter in adRegistry and starts the
 * activity; closeActivity finishes the activity found in activityRefs and removes both entries.
 * Every presenter shares these maps, so an entry stays until closeActivity runs for its id.
 */
package com.zalnenor.android.min;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalnenor.android.InterstitialAdPlaybackListener;
import com.zalnenor.android.InterstitialAdPresenter;
import com.zalnenor.android.core.InterstitialAdActivity;
import com.zalnenor.android.core.AdViewCallback;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public final class InterstitialPresenter<T extends View> implements InterstitialAdPresenter {
    public static final HashMap adRegistry = new HashMap();
    /**
     * Holds weak references to activities by adId, so an entry does not keep a finished activity
     * alive.
     */
    public static final HashMap activityRefs = new HashMap();
    public final String adId;
    public final AdViewCallback viewFactory;
    public final Callback<Boolean> onDismiss;
    public boolean shown;
    /**
     * Set to true by the onDismiss callback that InterstitialAdImpl supplies.
     */
    public boolean closed;
    public InterstitialAdPlaybackListener playbackListener;

    public InterstitialPresenter(
            final AdViewCallback viewFactory,
            final Callback<Boolean> onDismiss) {
        this.viewFactory = viewFactory;
        this.onDismiss = onDismiss;
        this.adId = UUID.randomUUID().toString();
        this.shown = false;
        this.closed = false;
    }

    /**
     * Registers this presenter under its adId and starts InterstitialAdActivity, which finds it
     * there through the "requestId" extra. An ad is shown only once.
     */
    @Override
    public final void show(final Context context, final InterstitialAdPlaybackListener listener) {
        if (this.shown) {
            return;
        }
        // Marked before registering and launching, so a repeated show returns early even if
        // startActivity throws.
        this.shown = true;
        this.playbackListener = listener;
        adRegistry.put(this.adId, this);
        final Intent intent = new Intent(context, InterstitialAdActivity.class).putExtra("requestId", this.adId);
        // Outside an activity the new activity needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final void closeActivity() {
        final Reference reference = (WeakReference) activityRefs.get(this.adId);
        final InterstitialAdActivity interstitialAdActivity =
                (InterstitialAdActivity) ((reference != null) ? reference.get() : null);
        // The activity may be missing or already collected; both maps are cleared either way.
        if (interstitialAdActivity != null) {
            interstitialAdActivity.finish();
        }
        activityRefs.remove(this.adId);
        adRegistry.remove(this.adId);
    }
}
