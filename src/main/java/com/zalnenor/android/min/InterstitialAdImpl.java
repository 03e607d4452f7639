/*
 * Loads an interstitial through a StandaloneAdRequest and, as that request's listener, turns its
 * results into an InterstitialPresenter for the app's listener. Errors reach the app at most once
 * through SafeInterstitialListener, while a successful load goes straight to the delegate. After
 * cancel, loads are dropped, but errors still go through and close any presenter already created.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.view.View;

import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.InterstitialAd;
import com.zalnenor.android.InterstitialAdRequestListener;
import com.zalnenor.android.InterstitialAdPresenter;
import com.zalnenor.android.StandaloneAdRequestListener;
import com.zalnenor.android.core.AdViewCallback;
import com.zalnenor.android.core.StandaloneAdRequest;

import java.util.concurrent.atomic.AtomicInteger;

public final class InterstitialAdImpl implements InterstitialAd, StandaloneAdRequestListener {

    public static final class SafeInterstitialListener
            implements InterstitialAdRequestListener {

        public final CountdownGuard pendingGuard;
        public final InterstitialAdRequestListener delegate;

        public SafeInterstitialListener(final InterstitialAdRequestListener delegate) {
            // errors are forwarded at most once
            AtomicInteger remaining = new AtomicInteger(1);
            this.pendingGuard = new CountdownGuard(new CountdownGuardSupplier(remaining));
            this.delegate = delegate;
        }

        @Override
        public final void onAdLoaded(final InterstitialAdPresenter presenter) {
            this.delegate.onAdLoaded(presenter);
        }

        @Override
        public final void onError(final FeedAdError error) {
            synchronized (this.pendingGuard) {
                // The counter starts at 1, so the first error decrements it to 0 and is forwarded,
                // while the next goes to -1 and is dropped. The lock keeps the check and the
                // forward together when errors arrive concurrently.
                if (this.pendingGuard.supplier.get().booleanValue()) {
                    this.delegate.onError(error);
                }
            }
        }
    }

    public final SafeInterstitialListener listenerWrapper;

    public final StandaloneAdRequest loader;

    public boolean cancelled;

    public InterstitialPresenter<?> presenter;

    public InterstitialAdImpl(final Context context, final String placementId, final InterstitialAdRequestListener listener) {
        this.listenerWrapper = new SafeInterstitialListener(listener);
        this.loader = new StandaloneAdRequest(context.getApplicationContext(), placementId, this);
        this.cancelled = false;
        this.presenter = null;
    }

    @Override
    public final void cancel() {
        // The flag is set before cancelling the loader, so a load delivered after this call is
        // ignored by onAdLoaded.
        this.cancelled = true;
        this.loader.cancel();
    }

    @Override
    public final <T extends View> void onAdLoaded(final AdViewCallback adAssets) {
        if (this.cancelled) {
            return;
        }
        // The presenter is stored before the delegate sees it, so a later onError can close its
        // activity; its dismiss callback marks it closed.
        InterstitialPresenter loaded = this.presenter = new InterstitialPresenter<>(adAssets, backPressed -> this.presenter.closed = true);
        this.listenerWrapper.delegate.onAdLoaded(loaded);
    }

    @Override
    public final void onError(final FeedAdError error) {
        this.listenerWrapper.onError(error);
        final InterstitialPresenter<?> loadedPresenter = this.presenter;
        if (loadedPresenter != null) {
            loadedPresenter.closeActivity();
        }
    }
}
