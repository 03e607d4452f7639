/*
 * Single Callback class whose kind selects one of five actions, casting target and the accepted
 * value to the types that action needs. NativeAdPresenter hands a kind 0 instance to its
 * ViewabilityTracker to record viewability changes. Kinds 1 to 3 forward an error to
 * FeedAdService, finish loading a VpaidWebView and set a device id on a session request builder,
 * and any other kind registers a FeedAdPlayerView.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.proto.Sessions;

public final class NativeAdPresenterCallback implements Callback {
    public final int kind;
    public final Object target;

    public NativeAdPresenterCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // A target or value of a different type than the kind expects ends in a
        // ClassCastException.
        switch (this.kind) {
            case 0:
                {
                    final NativeAdPresenter presenter = (NativeAdPresenter) this.target;
                    final Boolean ready = (Boolean) obj;
                    final AdRequest nativeTag = presenter.nativeTagSupplier.get();
                    final ObservableState<AdState> stateHolder = presenter.stateHolder;
                    final AdState value = stateHolder.getCurrent();
                    // Stores the reported viewability while keeping its playback state, or IDLE when
                    // there is no state yet.
                    AdPlaybackState playbackState = AdPlaybackState.IDLE;
                    if (value != null) {
                        playbackState = value.playbackState();
                        value.isViewable();
                    }
                    stateHolder.set(new AdState(playbackState, ready));
                    // The event is sent only when a request is present, while the state update
                    // above happens either way.
                    if (nativeTag != null) {
                        AdAsset adState = presenter.playerController.adState;
                        PlaybackProgress defaultProgress = new PlaybackProgress(0, 0);
                        // With no progress value the event carries position and duration 0; both
                        // values are narrowed to int.
                        PlaybackProgress progress = (PlaybackProgress) presenter.progressState.valueOrDefault(defaultProgress);
                        final ViewableEvent viewableEvent = new ViewableEvent(ready, presenter.sessionToken, presenter.placementIdSupplier.get(), nativeTag.getResponse(), nativeTag.media, adState, (int) progress.position, (int) progress.duration);
                        presenter.adSink.accept(viewableEvent);
                    }
                    return;
                }
            case 1:
                ((FeedAdService) this.target).onError((ErrorWithReason) obj);
                return;
            case 2:
                {
                    final VpaidWebView vpaidWebView = (VpaidWebView) this.target;
                    vpaidWebView.bridge.assetListener = null;
                    vpaidWebView.loaded = true;
                    vpaidWebView.loadAd();
                    return;
                }
            case 3:
                {
                    Sessions.CreateNativeSessionRequest.Builder builder = (Sessions.CreateNativeSessionRequest.Builder) this.target;
                    String androidId = (String) obj;
                    builder.setDeviceAndroidId(androidId);
                    return;
                }
            default:
                FeedAdPlayerView.registerWithService((FeedAdPlayerView) this.target, (Float) obj);
                return;
        }
    }
}
