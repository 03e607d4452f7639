package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.proto.Sessions;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Shared callback whose kind picks the action. The target and the accepted value must match the
 * casts of that kind.
 */
public final class NativeAdPresenterCallback implements Callback {
    public final int kind;
    public final Object target;

    public NativeAdPresenterCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    final NativeAdPresenter presenter = (NativeAdPresenter) this.target;
                    final Boolean ready = (Boolean) obj;
                    final AdRequest nativeTag = presenter.nativeTagSupplier.get();
                    final ObservableState<AdState> stateHolder = presenter.stateHolder;
                    final AdState value = stateHolder.get();
                    // Marks the state ready while keeping its playback state, or IDLE when there
                    // is no state yet.
                    AdPlaybackState playbackState = AdPlaybackState.IDLE;
                    if (value != null) {
                        playbackState = value.getPlaybackState();
                        value.isReadyState();
                    }
                    // The state is updated even when no ad request exists. Only the viewable event
                    // below needs one.
                    stateHolder.set(new StateChange(playbackState, true));
                    if (nativeTag != null) {
                        AdAsset adState = presenter.playerController.adState;
                        // With no progress available, the event reports position 0 and duration 0.
                        PlaybackTracker.PlaybackProgress defaultProgress = new PlaybackTracker.PlaybackProgress(0, 0);
                        PlaybackTracker.PlaybackProgress progress = (PlaybackTracker.PlaybackProgress) presenter.sizeProvider.getOrDefault(defaultProgress);
                        final ViewableEvent viewableEvent = new ViewableEvent(ready, presenter.sessionToken, presenter.adUrlSupplier.get(), nativeTag.getResponse(), nativeTag.adUrlSource, adState, progress.position, progress.duration);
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
                    // The bridge's ready callback is cleared before the view is marked ready and
                    // notified.
                    vpaidWebView.bridge.readyCallback = null;
                    vpaidWebView.ready = true;
                    vpaidWebView.onReady();
                    return;
                }
            case 3:
                {
                    GeneratedMessageLite.Builder builder = (Sessions.CreateNativeSessionRequest.Builder) this.target;
                    String androidId = (String) obj;
                    // Protobuf lite builders must copy their instance before a setter, so a
                    // message already built from this builder is not changed.
                    builder.copyOnWrite();
                    ((Sessions.CreateNativeSessionRequest) builder.instance).setDeviceAndroidId(androidId);
                    return;
                }
            // Every kind above 3 takes this branch.
            default:
                FeedAdPlayerView.onFloatValue((FeedAdPlayerView) this.target, (Float) obj);
                return;
        }
    }
}
