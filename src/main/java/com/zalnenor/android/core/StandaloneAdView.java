package com.zalnenor.android.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zalnenor.android.StandaloneAdPlaybackListener;
import com.zalnenor.android.min.AdAsset;
import com.zalnenor.android.min.AdPlaybackState;
import com.zalnenor.android.min.AdPresenterBase;
import com.zalnenor.android.min.AdRequest;
import com.zalnenor.android.min.AdSessionFactory;
import com.zalnenor.android.min.AdState;
import com.zalnenor.android.min.BaseAdView;
import com.zalnenor.android.min.CachedTexture;
import com.zalnenor.android.min.Callback;
import com.zalnenor.android.min.DefaultRendererSource;
import com.zalnenor.android.min.MediaRendererFactory;
import com.zalnenor.android.min.DisplayConfiguration;
import com.zalnenor.android.min.DeviceState;
import com.zalnenor.android.min.ErrorWithReason;
import com.zalnenor.android.min.EventReporter;
import com.zalnenor.android.min.EventContext;
import com.zalnenor.android.min.FeedAdErrorImpl;
import com.zalnenor.android.min.HttpRequest;
import com.zalnenor.android.min.ListenerHolder;
import com.zalnenor.android.min.Logger;
import com.zalnenor.android.min.MainThread;
import com.zalnenor.android.min.NativeEventReporter;
import com.zalnenor.android.min.NativeTrackingEvent;
import com.zalnenor.android.min.ObservableState;
import com.zalnenor.android.min.OffsetParseException;
import com.zalnenor.android.min.PlaybackError;
import com.zalnenor.android.min.PlaybackGuard;
import com.zalnenor.android.min.PlaceholderUrlBuilder;
import com.zalnenor.android.min.PlaybackProgress;
import com.zalnenor.android.min.PlayerState;
import com.zalnenor.android.min.PlaylistData;
import com.zalnenor.android.min.QuartileEventScheduler;
import com.zalnenor.android.min.RendererException;
import com.zalnenor.android.min.ResponseHeaders;
import com.zalnenor.android.min.Session2;
import com.zalnenor.android.min.TrackingEntry;
import com.zalnenor.android.min.TimeOffsetParser;
import com.zalnenor.android.min.TrackingEvent;
import com.zalnenor.android.min.TrackingEventContext;
import com.zalnenor.android.min.UrlMode;
import com.zalnenor.android.min.UuidSupplier;
import com.zalnenor.android.min.VideoAdView;
import com.zalnenor.android.min.VolumeController;
import com.zalnenor.android.min.WeakObservable;
import com.zalnenor.proto.Models.PrimaryClickAction;
import com.zalnenor.proto.Tags;

import java.net.URI;
import java.util.EnumSet;
import java.util.List;

/**
 * Plays one standalone ad once it is attached: its media file (through the player that the SDK's
 * renderer factory makes: VideoMediaPlayer, an image's poster presenter or a web page's AdPresenter, into the SDK's VideoAdView, whose overlay shows the countdown, the mute button
 * and, from the skip offset on, the skip button), the VAST trackers of every wrapper and the inline
 * ad (impression, start, quartiles, complete, click, skip, error); a tap opens the click-through.
 * The playback events go to the app's listener.
 */
@SuppressLint("ViewConstructor")
public final class StandaloneAdView extends FrameLayout {

  /**
   * A loaded ad: the chosen media file (as the player's asset) and the playlist the SDK's VAST loader merged from the
   * wrappers and the ad; as the context of its tracker calls it gives the values of their URL macros.
   */
  public static final class Ad implements EventContext {
    public final String placementId;
    public final AdRequest request;
    public final PlaylistData playlist;
    public AdAsset asset;
    /** Calls the time-bound trackers (start, quartiles, complete, progress) as playback reaches them. */
    public final QuartileEventScheduler timedEvents;
    final String sessionId = (String) new UuidSupplier().get();

    public Ad(final String placementId, final AdAsset asset, final AdRequest request) {
      this.placementId = placementId;
      this.request = request;
      this.playlist = (PlaylistData) request.media;
      this.asset = asset;
      this.timedEvents = new QuartileEventScheduler(playlist, event -> {
        call(event.trackings);
        report(event.eventType, (int) event.time, (int) event.duration);
      });
    }

    /**
     * The SDK's player of the ad in [view], as its renderer factory makes it: for its best media file
     * (which becomes the ad's asset) the video player, the poster presenter of an image, or for a web,
     * HTML or VPAID page the SDK's presenter of its web views. Once playback is past its start the
     * impression counts; [shutter] gets false at the first frame, [playing] a value at the end,
     * [failed] the errors after preparation.
     */
    public AdPresenterBase newPlayer(final MediaRendererFactory factory, final EventReporter reports,
                                     final Context context, final BaseAdView view, final VolumeController volume,
                                     final Callback<Boolean> shutter, final Callback<Boolean> playing,
                                     final Callback<PlaybackError> failed) throws RendererException {
      final AdPresenterBase player = factory.createRenderer(request, context, () -> sessionId, placementId,
          shutter, playing, failed, new WeakObservable<>(view),
          // a page's VAST events call their trackers, its other reports go to [reports]
          event -> {
            if (event instanceof TrackingEventContext) track(((TrackingEventContext) event).eventType);
            else reports.accept(event);
          },
          // a page's click-out is the ad's click
          () -> track(TrackingEvent.click),
          () -> {
            // a video's first frame lifts the shutter itself
            if (!DefaultRendererSource.videoMimeTypes.contains(asset.getMimeType().toLowerCase())) shutter.accept(false);
            track(TrackingEvent.impression);
            track(TrackingEvent.creativeView);
          }, volume, resumed -> { });
      asset = player.asset;
      return player;
    }

    final EnumSet<TrackingEvent> fired = EnumSet.noneOf(TrackingEvent.class);

    /** Calls the trackers of [event] of every VAST level, once per ad. */
    public void track(final TrackingEvent event) {
      if (fired.add(event)) {
        call(playlist.entriesByType.get(event));
        report(event, 0, 0);
      }
    }

    /** The ad's OMID verification sessions, while it plays. */
    public ListenerHolder verification;
    View view;

    /** Starts the OMID sessions of the VAST's verifications (the SDK's AdSessionFactory) for the ad playing in [view]. */
    public void verify(final Context context, final View view, final VolumeController volume) {
      this.view = view;
      verification = new AdSessionFactory(context).create(() -> sessionId, placementId, request,
          () -> volume.getCurrent().isAudible ? 1f : 0f, PlaceholderUrlBuilder.fromEvent(this, StandaloneAdRequest::appSetId, () -> null),
          error -> Logger.w("StandaloneAdView", "OMID: " + error), StandaloneAdRequest.REPORTS);
    }

    /** Ends the OMID sessions, after the events reported before (the sessions hand each to the main thread). */
    public void endVerification() {
      if (verification != null) {
        MainThread.post(verification::release);
        verification = null;
      }
    }

    /**
     * Reports [event] as the SDK does: to the OMID sessions (with the view the ad shows in) and to the ad
     * server as a native event (NativeEventReporter; the trackers themselves are called by [call]).
     */
    void report(final TrackingEvent event, final int position, final int duration) {
      final NativeTrackingEvent context = new NativeTrackingEvent(placementId, sessionId, request.getResponse(), event,
          playlist, asset, position, duration, true);
      if (verification != null) {
        verification.setAdView(view);
        verification.dispatch(context);
      }
      send(context);
    }

    void send(final EventContext event) {
      final Context app = FeedAdCore.getInstance().appInfoProvider.context;
      new NativeEventReporter(() -> new Session2(sessionId), new DeviceState(app, FeedAdCore.getInstance().appInfoProvider.config),
          (url, context) -> HttpRequest.get(URI.create(url), new ResponseHeaders()), null, this::send).accept(event);
    }

    /** Opens the click-through, if the ad has one, and calls its click trackers. */
    public void clickThrough(final Context context) {
      final String url = playlist.clickThroughUrl;
      if (url == null) {
        return;
      }
      track(TrackingEvent.click);
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Calls the trackers [entries], their URL macros filled by the SDK's macro builder for this event. */
    void call(final List<TrackingEntry> entries) {
      if (entries == null) {
        return;
      }
      final PlaceholderUrlBuilder urls = PlaceholderUrlBuilder.fromEvent(this, StandaloneAdRequest::appSetId, () -> null);
      final UrlMode unknownMacros = UrlMode.of(request.getResponse().getTag().getConfig().getUnknownMacros());
      for (final TrackingEntry entry : entries) {
        for (final Callback<TrackingEntry> callback : playlist.trackerCallbacks) {
          callback.accept(entry);
        }
        StandaloneAdRequest.NETWORK.execute(() -> {
          try {
            HttpRequest.get(urls.build(entry.url, unknownMacros), new ResponseHeaders()).execute(null);
          } catch (final Exception e) {
            Logger.w("StandaloneAdView", "tracking failed: " + entry.url + ": " + e);
          }
        });
      }
    }

    @Override
    public Tags.GetNativeTagResponse getPlaceholderSource() {
      return request.getResponse();
    }

    @Override
    public String getSessionId() {
      return sessionId;
    }

    @Override
    public long getTimestamp() {
      return System.currentTimeMillis();
    }

    @Override
    public String getPlacementContext() {
      return request.getResponse().getTrackingConfig().getPlacementContext();
    }
  }

  public final Ad ad;
  public final StandaloneAdPlaybackListener listener;
  /** The SDK's view of the ad: the player's texture, the overlay (countdown, mute, skip) and the asset's size. */
  public final VideoAdView adView;
  final ObservableState<PlaybackProgress> progressState = new ObservableState<>(new PlaybackProgress(0, 0));
  final ObservableState<PlayerState> playerState = new ObservableState<>(PlayerState.IDLE);
  final ObservableState<AdState> adState = new ObservableState<>(new AdState(AdPlaybackState.IDLE));
  final ObservableState<Boolean> shutterState = new ObservableState<>(true);
  final VolumeController volume = new VolumeController();
  final DisplayConfiguration display = DisplayConfiguration.defaults();
  public AdPresenterBase player;
  PlaybackGuard.Guarded guard;
  final Handler handler = new Handler(Looper.getMainLooper());
  boolean finished;

  final Runnable progress = new Runnable() {
    @Override
    public void run() {
      if (player == null || finished) {
        return;
      }
      final int duration = player.getDuration();
      final int position = player.getCurrentPosition();
      if (duration > 0) {
        final PlaybackProgress now = new PlaybackProgress(position, duration);
        ad.timedEvents.accept(now);
        progressState.set(now);
        final long skipAt = skipOffsetMillis(ad.playlist.skipOffset, duration);
        display.showSkipButton = skipAt >= 0;
        display.skipOffsetMillis = skipAt;
        // the overlay's countdown and skip button follow the progress
        adView.setDisplayConfiguration(display);
      }
      handler.postDelayed(this, 200);
    }
  };

  public StandaloneAdView(final Context context, final Ad ad, final StandaloneAdPlaybackListener listener) {
    super(context);
    this.ad = ad;
    this.listener = listener;
    setBackgroundColor(Color.BLACK);
    volume.set(VolumeController.VolumeState.AUDIBLE);
    adView = new VideoAdView(context, (view, area) -> { }, volume, progressState, playerState, adState, shutterState,
        ad.placementId, texture -> {
          if (player != null) player.setSurfaceTarget((CachedTexture) texture);
        });
    adView.setAsset(ad.asset);
    addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    adView.getBtnSkip().setOnClickListener(v -> finish(TrackingEvent.skip));
    // a tap on the ad clicks its more button (VideoOverlayPresenter), which opens the click-through
    adView.getBtnMore().setOnClickListener(v -> ad.clickThrough(context));
    if (ad.playlist.clickThroughUrl != null) {
      display.primaryClickAction = PrimaryClickAction.PrimaryClickActionClickThrough;
    }
    adView.setDisplayConfiguration(display);
    volume.addListener(state -> {
      if (player != null) player.applyVolume(state);
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (player != null || finished) {
      return;
    }
    guard = new PlaybackGuard.Guarded();
    ad.verify(getContext(), adView, volume);
    try {
      player = ad.newPlayer(StandaloneAdRequest.RENDERERS, StandaloneAdRequest.REPORTS, getContext(), adView, volume, shutterState::set, playing -> finish(TrackingEvent.complete), this::fail);
    } catch (RendererException e) {
      fail(e);
      return;
    }
    adView.setAsset(ad.asset);
    playerState.set(PlayerState.LOADING);
    player.prepare(guard, () -> {
      player.attachToView(adView);
      ad.track(TrackingEvent.loaded);
      player.play();
      adState.set(new AdState(AdPlaybackState.PLAYING));
      playerState.set(PlayerState.PLAYING);
      listener.onOpened();
      handler.post(progress);
    }, error -> fail((PlaybackError) error));
  }

  void fail(final PlaybackError error) {
    Logger.w("StandaloneAdView", "can't play " + ad.asset.getUri() + ": " + error);
    ad.track(TrackingEvent.error);
    if (!finished) {
      finished = true;
      release();
      listener.onError(new FeedAdErrorImpl(error));
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    release();
  }

  void finish(final TrackingEvent event) {
    if (finished) {
      return;
    }
    finished = true;
    if (event == TrackingEvent.complete) {
      ad.timedEvents.complete();
    } else {
      ad.track(event);
    }
    release();
    if (event == TrackingEvent.skip) {
      listener.onSkipped();
    } else {
      listener.onPlacementComplete();
    }
  }

  void release() {
    handler.removeCallbacks(progress);
    if (player != null) {
      guard.enabled = false;
      player.release();
      player = null;
      adState.set(new AdState(AdPlaybackState.IDLE));
      playerState.set(PlayerState.COMPLETED);
    }
    ad.endVerification();
  }

  /** The skip offset ("HH:MM:SS[.mmm]" or "n%") in ms, or -1 if the ad can't be skipped. */
  static long skipOffsetMillis(final String offset, final int duration) {
    if (offset == null || offset.trim().isEmpty()) {
      return -1;
    }
    try {
      return TimeOffsetParser.toMillis(offset, duration);
    } catch (final OffsetParseException e) {
      return -1;
    }
  }
}
