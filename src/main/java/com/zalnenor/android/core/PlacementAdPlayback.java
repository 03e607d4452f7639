package com.zalnenor.android.core;

import android.os.Handler;
import android.os.Looper;

import com.zalnenor.android.min.AdPlaybackState;
import com.zalnenor.android.min.AdState;
import com.zalnenor.android.min.ErrorWithReason;
import com.zalnenor.android.min.FeedAdErrorImpl;
import com.zalnenor.android.min.FeedAdPlayerView;
import com.zalnenor.android.min.FeedAdStateListener;
import com.zalnenor.android.min.ObservableState;
import com.zalnenor.android.min.PlaybackError;
import com.zalnenor.android.min.PlaybackGuard;
import com.zalnenor.android.min.PlaybackProgress;
import com.zalnenor.android.min.PlayerState;
import com.zalnenor.android.min.TextureStore;
import com.zalnenor.android.min.TrackingEvent;
import com.zalnenor.android.min.VideoMediaPlayer;

/**
 * The ad of one placement view: requested from the ad server when the view first becomes visible,
 * played into the view's texture by the SDK's VideoMediaPlayer, its VAST trackers called, a tap
 * opening its click-through while it plays, its ad and player state set for the view's overlay and
 * its events handed to the app's FeedAdListeners.
 */
final class PlacementAdPlayback {

  final FeedAdPlayerView view;
  final String placementId;
  final FeedAdCore core = FeedAdCore.getInstance();
  final Handler mainThread = new Handler(Looper.getMainLooper());
  /** The SDK's forwarder of this ad's events to the app's listeners (on the main thread, in their order). */
  final FeedAdStateListener events = new FeedAdStateListener();
  StandaloneAdView.Ad ad;
  VideoMediaPlayer player;
  PlaybackGuard.Guarded guard;

  final Runnable progress = new Runnable() {
    @Override
    public void run() {
      if (player == null) {
        return;
      }
      final int duration = player.getDuration();
      final int position = player.getCurrentPosition();
      if (duration > 0) {
        ad.timedEvents.accept(new PlaybackProgress(position, duration));
      }
      mainThread.postDelayed(this, 200);
    }
  };

  PlacementAdPlayback(final FeedAdPlayerView view) {
    this.view = view;
    this.placementId = view.getPlacementId();
    events.listeners.add(core.listeners);
  }

  void start() {
    new StandaloneAdRequest(view.getContext().getApplicationContext(), placementId, null).load(this::play, this::fail);
  }

  void play(final StandaloneAdView.Ad loaded) {
    ad = loaded;
    events.onAdLoaded(placementId);
    view.setAsset(ad.asset);
    guard = new PlaybackGuard.Guarded();
    ad.verify(view.getContext(), view, view.getVolume());
    player = ad.newPlayer(view.getContext(), this::setShutter, playing -> {
      ad.timedEvents.complete();
      release(PlayerState.COMPLETED);
      events.onPlacementComplete(placementId);
    }, this::fail);
    setAdState(AdPlaybackState.WAITING);
    setPlayerState(PlayerState.LOADING);
    player.prepare(guard, () -> {
      player.setSurfaceTarget(TextureStore.getInstance().lookup(view));
      player.attachToView(view);
      ad.track(TrackingEvent.loaded);
      player.play();
      setAdState(AdPlaybackState.PLAYING);
      setPlayerState(PlayerState.PLAYING);
      // a tap on the view clicks its more button (VideoOverlayPresenter)
      view.getBtnMore().setOnClickListener(v -> ad.clickThrough(v.getContext()));
      events.onOpened(placementId);
      mainThread.post(progress);
    }, error -> fail((PlaybackError) error));
  }

  void fail(final PlaybackError error) {
    ad.track(TrackingEvent.error);
    fail((ErrorWithReason) error);
  }

  void fail(final ErrorWithReason error) {
    release(PlayerState.IDLE);
    events.onError(placementId, new FeedAdErrorImpl(error));
  }

  void release(final PlayerState state) {
    mainThread.removeCallbacks(progress);
    // the ad and player state are shared by the player views: only a view that played changes them
    if (player != null) {
      guard.enabled = false;
      player.release();
      player = null;
      setAdState(AdPlaybackState.IDLE);
      setPlayerState(state);
      setShutter(true);
      view.getBtnMore().setOnClickListener(null);
      ad.endVerification();
    }
  }

  void setAdState(final AdPlaybackState state) {
    view.getAdState().set(new AdState(state));
  }

  @SuppressWarnings("unchecked")
  void setShutter(final boolean visible) {
    ((ObservableState<Boolean>) view.getShutterState()).set(visible);
  }

  @SuppressWarnings("unchecked")
  void setPlayerState(final PlayerState state) {
    ((ObservableState<PlayerState>) view.getPlayerState()).set(state);
  }
}
