package com.zalnenor.android.core;

import com.zalnenor.android.min.AdPlaybackState;
import com.zalnenor.android.min.AdState;
import com.zalnenor.android.min.AdStateRules;
import com.zalnenor.android.min.ErrorWithReason;
import com.zalnenor.android.min.EventContext;
import com.zalnenor.android.min.FeedAdErrorImpl;
import com.zalnenor.android.min.FeedAdPlayerView;
import com.zalnenor.android.min.FeedAdStateListener;
import com.zalnenor.android.min.PlayerCompletion;
import com.zalnenor.android.min.GatedAdSession;
import com.zalnenor.android.min.Mapper;
import com.zalnenor.android.min.NativeAdPresenter;
import com.zalnenor.android.min.PlayerController;
import com.zalnenor.android.min.UrlBuilder;
import com.zalnenor.android.min.WeakObservable;
import com.zalnenor.proto.Tags;

/**
 * The ad of one placement view: requested from the ad server when the view first becomes visible
 * and played into the view by the SDK's ad session (trackers, progress); the ad's presenter applies
 * its tag config's controls and click-through to the view and pauses it while the view is hidden;
 * its ad state is set for the view's overlay and its events handed to the app's FeedAdListeners.
 */
final class PlacementAdPlayback {

  final FeedAdPlayerView view;
  final String placementId;
  final FeedAdCore core = FeedAdCore.getInstance();
  /** The SDK's forwarder of this ad's events to the app's listeners (on the main thread, in their order). */
  final FeedAdStateListener events = new FeedAdStateListener();
  final PlayerController player;
  /** The presenter of the ad loaded, or null. */
  NativeAdPresenter presenter;

  PlacementAdPlayback(final FeedAdPlayerView view) {
    this.view = view;
    this.placementId = view.getPlacementId();
    events.listeners.add(core.listeners);
    player = new GatedAdSession(view.getContext(), new WeakObservable<>(view), core.service.eventConsumer, events,
        new AdStateRules(), view.adHasOwnUI::set, StandaloneAdRequest.REPORTS, this::sessionId,
        volume -> { }, StandaloneAdRequest.RENDERERS);
    player.errorCallback = this::fail;
  }

  void start() {
    new StandaloneAdRequest(view.getContext().getApplicationContext(), placementId, null).load(this::play, this::fail);
  }

  void play(final StandaloneAdView.Ad loaded) {
    events.onAdLoaded(placementId);
    setAdState(AdPlaybackState.WAITING);
    // its clicks go to the ad server as the ad's events, with their trackers
    presenter = new NativeAdPresenter(() -> placementId, view.getAdState(), view.getVolume(), player.progress,
        () -> loaded.request, event -> loaded.send((EventContext) event), () -> view, player,
        (Mapper<Tags.GetNativeTagResponse, UrlBuilder>) StandaloneAdRequest::urls, loaded.getSessionId());
    player.play(loaded, player.requestFactory.get(), playing -> {
      new PlayerCompletion(0, player).accept(playing);
      setAdState(AdPlaybackState.IDLE);
    }, () -> {
      setAdState(AdPlaybackState.PLAYING);
      // the tag config's controls; a view hidden meanwhile pauses its ad
      presenter.handleFlags(view.getVisibleAreaPercentage() > 0 ? 256 : 256 | 32);
    });
  }

  /** The view shows (its ad plays on) or is hidden (its ad pauses). */
  void setVisible(final boolean visible) {
    if (presenter != null) {
      presenter.handleFlags(visible ? 1024 : 32);
    }
  }

  /** Whether the view's ad has ended or it has none. */
  boolean ended() {
    return events.state == FeedAdStateListener.State.Completed;
  }

  void fail(final ErrorWithReason error) {
    // the ad state is shared by the player views: only a view that played changes it
    if (player.ad != null) {
      setAdState(AdPlaybackState.IDLE);
    }
    events.onError(placementId, new FeedAdErrorImpl(error));
  }

  /** The session ID of the ad playing, or null. */
  String sessionId() {
    return player.ad == null ? null : player.ad.getSessionId();
  }

  void setAdState(final AdPlaybackState state) {
    view.getAdState().set(new AdState(state));
  }
}
