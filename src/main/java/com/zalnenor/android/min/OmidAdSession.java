/*
 * Wraps one OMID measurement session for a native video ad, moving through state 1 (waiting for
 * the SDK), state 2 (SDK loaded) and state 3 (released). The constructor asks a shared
 * OmidSessionStarter to load the SDK from the verification URL, and onSdkLoaded builds the
 * AdSession and VastEventTracker from the result. Until then dispatch queues events and setAdView
 * only remembers the view. Once loaded, both go straight to the tracker, with events posted to the
 * main thread as EventDispatchRunnables. release finishes the session, and after it onSdkLoaded,
 * setAdView and dispatch do nothing.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.view.View;

import com.iab.omid.library.feedad.adsession.AdEvents;
import com.iab.omid.library.feedad.adsession.AdSession;
import com.iab.omid.library.feedad.adsession.AdSessionConfiguration;
import com.iab.omid.library.feedad.adsession.AdSessionContext;
import com.iab.omid.library.feedad.adsession.CreativeType;
import com.iab.omid.library.feedad.adsession.ImpressionType;
import com.iab.omid.library.feedad.adsession.Owner;
import com.iab.omid.library.feedad.adsession.media.MediaEvents;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayDeque;

public final class OmidAdSession implements ListenerHolder {

    public final Supplier2<Float> floatFactory;
    public final Mapper<String, URI> urlExtractor;
    public final String reportingKey;

    public final Callback<OmidError> errorCallback;
    public final String contentUrl;
    public final EventReporter reportingSink;
    public final OmVerification omVerification;
    public final Supplier2<String> stringFactory;
    public final AdRequest adRequest;
    public int state = 1;
    /**
     * Holds events dispatched before the SDK loads; they are drained first in, first out once it
     * does.
     */
    public final ArrayDeque<EventContext> pendingEvents = new ArrayDeque<>();
    public VastEventTracker tracker;
    /**
     * Weak so the session does not keep the ad view alive; it starts out empty.
     */
    public WeakReference<View> adViewRef = new WeakReference<>(null);

    public OmidAdSession(
            Context context,
            Supplier2<String> stringFactory,
            String reportingKey,
            OmVerification omVerification,
            AdRequest adRequest,
            Supplier2<Float> floatFactory,
            Mapper<String, URI> keyExtractor,
            Callback<OmidError> callback,
            EventReporter reportingSink,
            String contentUrl) {
        this.stringFactory = stringFactory;
        this.reportingKey = reportingKey;
        this.omVerification = omVerification;
        this.adRequest = adRequest;
        this.floatFactory = floatFactory;
        this.urlExtractor = keyExtractor;
        this.errorCallback = callback;
        this.reportingSink = reportingSink;
        this.contentUrl = contentUrl;
        try {
            URI uri = new URI(adRequest.getResponse().getTag().getVerificationOmUrl());
            // The starter is created lazily on first use and then shared through the static
            // instance field.
            if (OmidSessionStarter.instance == null) {
                OmidSessionStarter.instance = new OmidSessionStarter();
            }
            OmidSessionStarter.instance.request(
                    context.getApplicationContext(),
                    uri,
                    this::onSdkLoaded);
        }
        catch (URISyntaxException e) {
            // A malformed verification URL is reported through the same path as a failed load,
            // giving the error callback an OmidError with code 3.
            this.onSdkLoaded(new Result<OmidConfig>(e));
        }
    }

    public final void onSdkLoaded(Result<OmidConfig> result) {
        final AdRequest adRequest = this.adRequest;
        // A result that arrives after release is ignored.
        if (this.state == 3) {
            return;
        }

        final Throwable th = result.error;
        final Object obj = result.value;

        Callback<OmidError> callback = this.errorCallback;
        OmVerification omVerification = this.omVerification;
        if (obj != null) {
            // State becomes 2 before the session is built, so events dispatched from now on are
            // posted directly instead of queued.
            this.state = 2;
            try {
                AdSessionContext createNativeAdSessionContext = AdSessionContext.createNativeAdSessionContext(
                        ((OmidConfig) obj).partner,
                        ((OmidConfig) obj).jsSource,
                        VerificationScripts.build(omVerification, this.urlExtractor),
                        this.contentUrl,
                        null);
                AdSession createAdSession = AdSession.createAdSession(
                        AdSessionConfiguration.createAdSessionConfiguration(
                                CreativeType.VIDEO,
                                ImpressionType.BEGIN_TO_RENDER,
                                Owner.NATIVE,
                                Owner.NATIVE,
                                false),
                        createNativeAdSessionContext);
                // When the response asks for sampling, events go through a
                // SampledOmidEventDispatcher that also receives the reporting key, the response
                // and the reporting sink; otherwise a plain OmidEventDispatcher is used.
                OmidEventDispatcher dispatcher = adRequest.getResponse().getReportingShouldSample()
                        ? new SampledOmidEventDispatcher(
                        AdEvents.createAdEvents(createAdSession),
                        MediaEvents.createMediaEvents(createAdSession),
                        this.stringFactory,
                        this.reportingKey,
                        adRequest.getResponse(),
                        this.reportingSink)
                        : new OmidEventDispatcher(AdEvents.createAdEvents(createAdSession), MediaEvents.createMediaEvents(createAdSession));
                this.tracker = new VastEventTracker(createAdSession, adRequest, this.floatFactory, new ImpressionEvent$$ExternalSyntheticLambda0(1), dispatcher);
                createAdSession.start();

            }
            catch (IllegalArgumentException e) {
                // A setup failure is reported with code 3 and skips view registration and the
                // queue drain.
                callback.accept(new OmidError("cannot initialize OMID Sdk", omVerification, 3, e));
                return;
            }
            // A view passed to setAdView before loading is registered now, if it is still
            // reachable.
            View adView = (View)NonNulls.nonNull(this.adViewRef);
            if (adView != null) {
                this.tracker.session.registerAdView(adView);
            }
            // Queued events are posted in arrival order, each as its own runnable.
            while (!this.pendingEvents.isEmpty()) {
                final EventContext eventContext = this.pendingEvents.pop();
                final EventDispatchRunnable runnable = new EventDispatchRunnable(this, eventContext);
                MainThread.post(runnable);
            }
        }
        else if (th != null) {
            this.errorCallback.accept(new OmidError("could not load OMID Sdk", omVerification, 3, th));
        }
    }

    @Override
    public final void setAdView(View view) {
        if (this.state == 3) {
            return;
        }
        VastEventTracker tracker = this.tracker;
        if (tracker == null) {
            this.adViewRef = new WeakReference<View>(view);
            return;
        }
        // The new view replaces the stored reference in every case; registration is skipped for a
        // view equal to the previous one, and a null view registers nothing.
        View view2 = (View)NonNulls.nonNull(this.adViewRef);
        this.adViewRef = new WeakReference<View>(view);
        if (view2 != null && view2.equals(view)) {
            return;
        }
        if (view != null) {
            tracker.session.registerAdView(view);
            return;
        }
        tracker.getClass();
    }

    @Override
    public final void dispatch(EventContext eventContext) {
        int i = this.state;
        if (i == 0) {
            // State 0 is never assigned in this class; reaching it throws a NullPointerException.
            throw null;
        }
        // State 3 matches no case, so events dispatched after release are dropped.
        switch (i - 1) {
            case 0: //uninitialized
                this.pendingEvents.addLast((EventContext)eventContext);
                break;
            case 1: //initialized
                final EventDispatchRunnable runnable = new EventDispatchRunnable(this, eventContext);
                MainThread.post(runnable);
                break;
        }
    }

    @Override
    public final void release() {
        this.state = 3;
        // Without a tracker there is no session to finish, and queued events stay undelivered.
        if (this.tracker == null) {
            return;
        }
        while (!this.pendingEvents.isEmpty()) {
            final EventContext eventContext = this.pendingEvents.pop();
            final EventDispatchRunnable runnable = new EventDispatchRunnable(this, eventContext);
            MainThread.post(runnable);
        }
        this.tracker.session.finish();
        // Clearing the tracker makes any EventDispatchRunnable that runs after this return without
        // dispatching.
        this.tracker = null;
    }
}
