/*
 * Tracks one ad slot from request to playback. The request handler built in the constructor
 * reports back through TagResponseCallback when a response loads and through ErrorForwarder when
 * it fails. Views report through onAdVisibilityChanged. The helpers share this object's public
 * fields: currentResponse, the weakly held visible and pending views, isVisible, and two guards.
 * sessionToken gates the response and error paths, and sessionState gates visibility and
 * player-state handling. A visibility report that arrives before any response is parked in
 * pendingAd and replayed once currentResponse is set. Visibility changes and the first PLAYING
 * state end in sendEvent, which logs an AdVisibilityEvent.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.DelegateCallback;
import com.zalnenor.android.core.ReferenceSupplier;
import com.zalnenor.android.core.RequestHandlerFactory;
import com.zalnenor.proto.Tags;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;


public final class AdRequestDelegate {

    public final Callback<ErrorWithReason> fallbackHandler;
    public final String adSlotKey;
    public final PlayerController player;
    public final EventLogger eventLogger;
    public final RequestHandler session;
    /**
     * Starts as the requested placement and is replaced by the placement of a view that becomes
     * visible, so later events and suppliers read the newer value.
     */
    public final AtomicReference<String> placementId;
    public final VolumeController visibilityState;
    public final AdSessionFactory renderFactory;
    public RenderSubscription renderSubscription;
    public final ObservableState<AdState> stateHolder;
    public final AdStateRules mapper;
    public int attempts;
    public final PlayerStateCallback playbackObserver;
    /**
     * A view that was reported before any response existed. It is held weakly, and
     * TagResponseCallback replays it once the response is stored.
     */
    public WeakReference<FeedAdPlayerView> pendingAd;
    /**
     * The last reported visibility. Only a change of this flag sends flags and an event, so
     * repeated reports with the same visibility only update the renderer.
     */
    public boolean isVisible;
    public WeakReference<FeedAdPlayerView> visibleAd;
    public VerificationTracker renderer;
    public final Mapper<Tags.GetNativeTagResponse, UrlBuilder> responseMapper;
    public AdRequest currentResponse;
    public final NativeAdRequest eventQueue;
    public final PlaybackGuard.Guarded sessionState;
    public final PlaybackGuard.Guarded sessionToken;

    public AdRequestDelegate(final ObservableState<AdState> upstream, final String placement, final String slot, final PlayerController source, final EventLogger logger, final Callback<ErrorWithReason> errorHandlerRef,
                             final RequestHandlerFactory requestFactory, final VolumeController visibility, final AdSessionFactory renderFactory, final ObservableState<PlaybackProgress> tracker, final AdStateRules rules,
                             final Mapper<Tags.GetNativeTagResponse, UrlBuilder> responseMapper, final int retries, final FeedAdPlayerView initialAd) {
        this.stateHolder = upstream;
        this.placementId = new AtomicReference<String>(placement);
        this.adSlotKey = slot;
        this.player = source;
        this.fallbackHandler = errorHandlerRef;
        this.session = requestFactory.apply(new TagResponseCallback(this), new ErrorForwarder(this));

        this.visibilityState = visibility;
        this.renderFactory = renderFactory;
        this.mapper = rules;
        this.responseMapper = responseMapper;
        this.attempts = retries;
        this.eventLogger = logger;
        this.sessionState = new PlaybackGuard.Guarded();
        this.sessionToken = new PlaybackGuard.Guarded();
        this.pendingAd = null;
        // The observer is created before it is registered, and it is kept in a field so that
        // PlayerStateCallback can remove this same instance later.
        this.playbackObserver = new PlayerStateCallback(this);
        source.playerState.addListener(this.playbackObserver);
        if (initialAd != null) {
            this.visibleAd = new WeakReference<FeedAdPlayerView>(initialAd);
        }

        final ReferenceSupplier placementIdSupplier = new ReferenceSupplier(1, this.placementId);
        final DelegateCallback nativeTagSupplier = new DelegateCallback(1, this);

        this.eventQueue = new NativeAdRequest(placementIdSupplier, upstream, visibility, tracker, nativeTagSupplier, logger, new VisibleAdSupplier(this), source, responseMapper, slot);
    }

    public final boolean isPlacementAllowed(final String placement) {
        // A null placement never matches. Before a response, only the current placementId matches;
        // afterwards, any id in the response's group list matches too. Example: current "a" with
        // group list ["a","b"] means "b" is accepted.
        return placement != null && (this.placementId.get().equals(placement) || this.currentResponse != null && this.currentResponse.getResponse().getGroupPlacementIdsList().contains(placement));
    }

    public final void onAdVisibilityChanged(final FeedAdPlayerView instance) {
        if (this.sessionState.enabled) {

            if (this.isPlacementAllowed(instance.getPlacementId())) {
                // Without a response, no viewability can be judged, so the view is parked for
                // TagResponseCallback to replay.
                if (this.currentResponse == null) {
                    this.pendingAd = new WeakReference<FeedAdPlayerView>(instance);
                    return;
                }
                this.pendingAd = null;

                final AdRequest adResponse = this.currentResponse;
                boolean isViewable = AdStateRules.isViewableArea(adResponse, instance);
                instance.toString();
                final NativeAdRequest eventQueue = this.eventQueue;
                final ObservableState<AdState> stateHolder = this.stateHolder;

                if (isViewable) {
                    // The weak reference is replaced only when a different view reports, so
                    // reports from the same view keep the existing reference.
                    if (NonNulls.nonNull(this.visibleAd) != instance) {
                        this.visibleAd = new WeakReference<FeedAdPlayerView>(instance);
                    }
                    if (!this.isVisible) {
                        this.isVisible = true;
                        Logger.d("RequestDelegate", "ad view became visible");
                        // The placement switches to the one of the view now visible, so sendEvent
                        // and the event queue use it from here on.
                        this.placementId.set(instance.getPlacementId());
                        DispatchEntry dispatchEntry = Dispatcher.getInstance().findEntry(this.adSlotKey);

                        Callback onViewableStart = new ViewableStartCallback(this);

                        NullSafe.acceptIfNotNull(onViewableStart, dispatchEntry);

                        final AdState current = stateHolder.getCurrent();

                        AdRequest currentResponse = this.currentResponse;

                        final PlayerController player = this.player;
                        // The paused position is only passed on while the player is paused.
                        long pausedPosition = player.playerState.getCurrent() == PlayerState.PAUSED ? player.pausedPosition : -1L;
                        eventQueue.handleFlags(AdStateRules.getBehaviourFlags(current, currentResponse, pausedPosition));
                        this.sendEvent(true);
                    }
                } else {
                    // The visible view is dropped whenever the view is outside the viewable area,
                    // even if isVisible was already false.
                    this.visibleAd = null;
                    if (this.isVisible) {
                        this.isVisible = false;
                        Logger.d("RequestDelegate", "ad view became invisible");
                        final AdState current = stateHolder.getCurrent();
                        AdRequest currentResponse = this.currentResponse;
                        eventQueue.handleFlags(AdStateRules.getBackgroundFlags(current, this.visibilityState, currentResponse));
                        this.sendEvent(false);
                    }
                }

                final VerificationTracker renderer = this.renderer;
                // Once a response exists, the renderer receives the reporting view on every
                // allowed call, whether it is visible or not.
                if (renderer != null) {
                    renderer.setAdView(instance);
                }
            }
        }
    }

    public final void sendEvent(final boolean visibleState) {
        if (this.currentResponse != null) {
            final PlayerController player = this.player;
            // With no progress value, the position falls back to 0. Position and duration are cast
            // to int for the event.
            final PlaybackProgress positionInfo = player.progress.valueOrDefault(new PlaybackProgress(0, 0));
            final AdVisibilityEvent event = new AdVisibilityEvent(
                    this.placementId.get(),
                    this.adSlotKey,
                    this.currentResponse.getResponse(),
                    player.currentPlaybackId,
                    (int) positionInfo.position,
                    (int) this.currentResponse.media.getDuration(),
                    visibleState);
            this.eventLogger.accept(event, null);
        }
    }
}
