package com.zalnenor.android.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnenor.android.StandaloneAdPlaybackListener;
import com.zalnenor.android.min.AdAsset;
import com.zalnenor.android.min.AdRequest;
import com.zalnenor.android.min.Callback;
import com.zalnenor.android.min.ErrorWithReason;
import com.zalnenor.android.min.FeedAdErrorImpl;
import com.zalnenor.android.min.HttpRequest;
import com.zalnenor.android.min.ImmutableAsset;
import com.zalnenor.android.min.Logger;
import com.zalnenor.android.min.MediaFile;
import com.zalnenor.android.min.OffsetParseException;
import com.zalnenor.android.min.PlaybackError;
import com.zalnenor.android.min.PlaybackGuard;
import com.zalnenor.android.min.PlaybackProgress;
import com.zalnenor.android.min.PlaylistData;
import com.zalnenor.android.min.QuartileEventScheduler;
import com.zalnenor.android.min.ResponseHeaders;
import com.zalnenor.android.min.TrackingEntry;
import com.zalnenor.android.min.TimeOffsetParser;
import com.zalnenor.android.min.TrackingEvent;
import com.zalnenor.android.min.UuidSupplier;
import com.zalnenor.android.min.VideoMediaPlayer;

import java.net.URI;
import java.util.EnumSet;
import java.util.List;

/**
 * Plays one standalone ad once it is attached: the video of its media file (through the SDK's
 * VideoMediaPlayer), the VAST trackers of every wrapper and the inline ad (impression, start,
 * quartiles, complete, click, skip, error), a tap opens the click-through, a skip button shows from
 * the skip offset on. The playback events go to the app's listener.
 */
@SuppressLint("ViewConstructor")
public final class StandaloneAdView extends FrameLayout implements SurfaceHolder.Callback {

  /** A loaded ad: the chosen media file (as the player's asset) and the playlist the SDK's VAST loader merged from the wrappers and the ad. */
  public static final class Ad {
    public final String placementId;
    public final AdRequest request;
    public final PlaylistData playlist;
    public final AdAsset asset;
    /** Calls the time-bound trackers (start, quartiles, complete, progress) as playback reaches them. */
    public final QuartileEventScheduler timedEvents;
    final String sessionId = (String) new UuidSupplier().get();

    public Ad(final String placementId, final MediaFile mediaFile, final AdRequest request) {
      this.placementId = placementId;
      this.request = request;
      this.playlist = (PlaylistData) request.media;
      this.asset = new ImmutableAsset(URI.create(mediaFile.url), mediaFile.url, mediaFile.mimeType, mediaFile.width,
          mediaFile.height, mediaFile.bitrate, mediaFile.scalable, mediaFile.maintainAspectRatio, false, mediaFile.apiFramework);
      this.timedEvents = new QuartileEventScheduler(playlist, event -> call(event.trackings));
    }

    /**
     * The SDK's player of the media file. Once playback is past its start the impression counts;
     * [shutter] gets false at the first frame, [playing] false at the end, [failed] the errors
     * after preparation.
     */
    public VideoMediaPlayer newPlayer(final Context context, final Callback<Boolean> shutter, final Callback<Boolean> playing,
                                      final Callback<PlaybackError> failed) {
      return new VideoMediaPlayer(context, asset, request, shutter, playing, failed,
          event -> Logger.d("StandaloneAdView", "report: " + event), () -> sessionId, () -> {
            track(TrackingEvent.impression);
            track(TrackingEvent.creativeView);
          }, placementId);
    }

    final EnumSet<TrackingEvent> fired = EnumSet.noneOf(TrackingEvent.class);

    /** Calls the trackers of [event] of every VAST level, once per ad. */
    public void track(final TrackingEvent event) {
      if (fired.add(event)) {
        call(playlist.entriesByType.get(event));
      }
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

    void call(final List<TrackingEntry> entries) {
      if (entries == null) {
        return;
      }
      for (final TrackingEntry entry : entries) {
        for (final Callback<TrackingEntry> callback : playlist.trackerCallbacks) {
          callback.accept(entry);
        }
        StandaloneAdRequest.NETWORK.execute(() -> {
          try {
            HttpRequest.get(URI.create(entry.url), new ResponseHeaders()).execute(null);
          } catch (final Exception e) {
            Logger.w("StandaloneAdView", "tracking failed: " + entry.url + ": " + e);
          }
        });
      }
    }
  }

  public final Ad ad;
  public final StandaloneAdPlaybackListener listener;
  public final TextView skipButton;
  public VideoMediaPlayer player;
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
        ad.timedEvents.accept(new PlaybackProgress(position, duration));
        final long skipAt = skipOffsetMillis(ad.playlist.skipOffset, duration);
        if (skipAt >= 0 && position >= skipAt) skipButton.setVisibility(VISIBLE);
      }
      handler.postDelayed(this, 200);
    }
  };

  public StandaloneAdView(final Context context, final Ad ad, final StandaloneAdPlaybackListener listener) {
    super(context);
    this.ad = ad;
    this.listener = listener;
    setBackgroundColor(Color.BLACK);
    final SurfaceView surface = new SurfaceView(context);
    surface.getHolder().addCallback(this);
    addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    skipButton = new TextView(context);
    skipButton.setText("Skip");
    skipButton.setTextColor(Color.WHITE);
    skipButton.setBackgroundColor(0xAA333333);
    skipButton.setPadding(32, 16, 32, 16);
    skipButton.setVisibility(GONE);
    skipButton.setOnClickListener(v -> finish(TrackingEvent.skip));
    addView(skipButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    setOnClickListener(v -> ad.clickThrough(context));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (player != null || finished) {
      return;
    }
    guard = new PlaybackGuard.Guarded();
    player = ad.newPlayer(getContext(), shown -> { }, playing -> finish(TrackingEvent.complete), this::fail);
    player.prepare(guard, () -> {
      player.play();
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
    }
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

  @Override
  public void surfaceCreated(final SurfaceHolder holder) {
    if (player != null) {
      player.mediaPlayer.setDisplay(holder);
    }
  }

  @Override
  public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
  }

  @Override
  public void surfaceDestroyed(final SurfaceHolder holder) {
    if (player != null) {
      player.mediaPlayer.setDisplay(null);
    }
  }
}
