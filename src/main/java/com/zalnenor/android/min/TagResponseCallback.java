/*
 * Handles a loaded ad response for the delegate at most once. The first response while
 * sessionToken is enabled disables the token and stores the response. It then registers the
 * session, notifies the listener and the event logger, and sends flags to the event queue. Finally
 * it replays any parked view and builds the verification renderer. Any later response is only
 * logged as expired.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.android.core.RendererFactory;
import com.zalnenor.proto.Models;



public final class TagResponseCallback implements Callback {
    public final AdRequestDelegate delegate;

    public TagResponseCallback(AdRequestDelegate adRequestDelegate) {
        this.delegate = adRequestDelegate;
    }

    @Override
    public final void accept(Object obj) {
        AdRequest adResponse = (AdRequest) obj;

        AdRequestDelegate delegate = this.delegate;

        final Models.Tag tag = adResponse.getResponse().getTag();

        Logger.d("RequestDelegate", new StringBuilder("vast response: ").append(tag.getId()).toString());

        PlaybackGuard.Guarded token = delegate.sessionToken;
        if (token.enabled) {

            // Disabling the token first sends later responses to the expired branch and makes
            // ErrorForwarder drop later errors.
            token.enabled = false;

            // The response must be stored before the parked view is replayed, or
            // onAdVisibilityChanged would just park the view again.
            delegate.currentResponse = adResponse;

            DispatchEntry dispatchEntry = Dispatcher.getInstance().findEntry(delegate.adSlotKey);

            Callback registrar = new SessionRegistrar(delegate, adResponse);

            NullSafe.acceptIfNotNull(registrar, dispatchEntry);

            FeedAdStateListener feedAdListener = FeedAdCore.getInstance().feedAdListener;

            feedAdListener.onAdLoaded(delegate.placementId.get());

            delegate.eventLogger.accept(new AdLoadedEvent(delegate.placementId.get(), delegate.adSlotKey, adResponse.getResponse()), null);

            BaseAdView baseAdView = (BaseAdView) NonNulls.nonNull(delegate.visibleAd);

            boolean autoplayDisabled = !adResponse.getResponse().getTag().getConfig().getAutoplay();
            // Example: with autoplay on, the mask is 16|256 = 272 whatever the view. With autoplay
            // off and no visible view, or a view outside the viewable area, the mask is 64.
            int mask = (autoplayDisabled && (baseAdView == null || !AdStateRules.isViewableArea(adResponse, baseAdView))) ? 64 : 16 | 256;

            delegate.eventQueue.handleFlags(mask);

            // A view that reported before this response arrived now goes through the normal
            // visibility handling.
            FeedAdPlayerView pendingView = (FeedAdPlayerView) NonNulls.nonNull(delegate.pendingAd);
            if (pendingView != null) {
                pendingView.getVisibleAreaPercentage();
                delegate.onAdVisibilityChanged(pendingView);
            }

            Supplier2 volumeSupplier = new VisibleAreaSupplier(delegate);

            AdSessionFactory sessionFactory = delegate.renderFactory;

            Supplier2 placementIdSupplier = () -> {
                String placement = delegate.placementId.get();
                return placement;
            };

            final String adSlotKey = delegate.adSlotKey;
            UrlBuilder adMeta = delegate.responseMapper.apply(adResponse.getResponse());

            RendererFactory verificationErrorCallback = new RendererFactory(3, delegate);

            VerificationTracker ad = sessionFactory.create(placementIdSupplier, adSlotKey, adResponse, volumeSupplier, adMeta, verificationErrorCallback, delegate.eventLogger);

            // The renderer is stored so that onAdVisibilityChanged can hand it later views. Its
            // subscription is added to the event logger's subscriptions.
            delegate.renderer = ad;
            delegate.renderSubscription = new RenderSubscription(2, ad);
            delegate.eventLogger.subscriptions.add(delegate.renderSubscription);
            return;
        }
        Logger.d("RequestDelegate", "vast response: request session expired");
    }
}
