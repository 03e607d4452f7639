package com.zalnenor.android.min;

import android.view.View;

import com.zalnenor.android.InterstitialAdPlaybackListener;
import com.zalnenor.android.InterstitialAdPresenter;
import com.zalnenor.android.core.InterstitialAdActivity;
import com.zalnenor.android.core.c$$ExternalSyntheticLambda16;
import com.zalnenor.android.core.c$$ExternalSyntheticLambda7;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public final class InterstitialPresenter<T extends View> implements InterstitialAdPresenter {
    /**
     * Both static maps are keyed by adId, and entries stay until closeActivity removes them.
     */
    public static final HashMap adRegistry = new HashMap();
    public static final HashMap activityRefs = new HashMap();
    public final String adId;
    public final c$$ExternalSyntheticLambda16 viewFactory;
    public final Callback<Boolean> onDismiss;
    public boolean shown;
    public boolean closed;
    public InterstitialAdPlaybackListener playbackListener;

    public InterstitialPresenter(
            final c$$ExternalSyntheticLambda16 viewFactory,
            final c$$ExternalSyntheticLambda7 onDismiss) {
        this.viewFactory = viewFactory;
        this.onDismiss = onDismiss;
        // A random id per presenter keeps its entries in the shared static maps apart from other
        // presenters'.
        this.adId = UUID.randomUUID().toString();
        this.shown = false;
        this.closed = false;
    }

    public final void closeActivity() {
        // The activity is held weakly and may already be gone. Either way, both map entries are
        // removed.
        final Reference reference = (WeakReference) activityRefs.get(this.adId);
        final InterstitialAdActivity interstitialAdActivity =
                (InterstitialAdActivity) ((reference != null) ? reference.get() : null);
        if (interstitialAdActivity != null) {
            interstitialAdActivity.finish();
        }
        activityRefs.remove(this.adId);
        adRegistry.remove(this.adId);
    }
}
