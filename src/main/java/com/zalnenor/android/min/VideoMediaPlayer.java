/*
 * Plays an ad asset through Android's MediaPlayer and reports its lifecycle to the presenter's
 * callbacks. prepare runs the prepared, error and completion handlers only while the playback
 * guard allows them. It may send a request report, then sets the data source with the response's
 * header overrides and starts asynchronous preparation. Errors before preparation go to onError,
 * with a report when the response is sampled. Once prepared, the error listener is replaced by
 * ErrorReportRunnable. Setup failures that throw at once release the player and report a
 * DataSourceError.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.util.Objects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class VideoMediaPlayer extends AdPresenterBase {
  public final MediaPlayer mediaPlayer;
  /**
   * Gets request and playback error reports only when the response's sampling flag is set.
   */
  public final Callback<ProgressEvent> reportConsumer;
  /*
  run whenever the current playback position is past zero.
  */
  public final Runnable progressCallback;

  public VideoMediaPlayer(
      @NonNull Context context,
      @NonNull AdAsset asset,
      @NonNull AdRequest request,
      @NonNull Callback onPrepared,
      @NonNull Callback<Boolean> onCompletion,
      @NonNull Callback<PlaybackError> onError,
      @NonNull Callback<ProgressEvent> reportConsumer,
      @NonNull Supplier2 isErrorSupplier,
      @NonNull Runnable progressCallback,
      @NonNull String placementId) {
    super(
        context, request, asset, isErrorSupplier, placementId, onPrepared, onCompletion, onError);
    this.reportConsumer = reportConsumer;
    this.progressCallback = progressCallback;
    mediaPlayer = new MediaPlayer();
  }

  @Override
  public final void prepare(
      @NonNull PlaybackGuard.Guarded guard, @NonNull Runnable onPrepared, @NonNull Callback onError) {
    // apply MediaPlayer properties
    Supplier2<String> sessionProvider = this.sessionProvider;
    AdRequest request = this.request;
    // Only after preparation does the error listener switch to ErrorReportRunnable. That runnable
    // reports through the player's errorCallback without a sampled report.
    mediaPlayer.setOnPreparedListener(
        mp -> guard.runIfEnabled(
            () -> {
              mediaPlayer.setOnErrorListener(
                  (player, what, extra) -> {
                    guard.runIfEnabled(new ErrorReportRunnable(this, what, extra));
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                  });
              onPrepared.run();
            }));
    mediaPlayer.setOnErrorListener(
        (mp, w, i) -> {
          guard.runIfEnabled(
              () -> {
                List<TrackingEntry> errorTrackers =
                    (List) request.media.getEntriesByType().get(TrackingEvent.error);
                List errorUrls = Collections.emptyList();
                if (errorTrackers != null) {
                  List trackers = FluentList.of((List) errorTrackers).items;
                  ArrayList urls = new ArrayList<>(trackers.size());
                  errorUrls = urls;
                  for (TrackingEntry tracker : (List<TrackingEntry>) trackers) {
                    urls.add(tracker.getUrl());
                  }
                }
                PlaybackError error =
                    new PlaybackError(
                        w,
                        i,
                        sessionProvider.get(),
                        placementId,
                        request.getResponse(),
                        (Collection) errorUrls);
                // The error report is sent only for sampled responses, but onError always receives
                // the error.
                if (request.getResponse().getReportingShouldSample()) {
                  reportConsumer.accept(
                      new PlaybackErrorReport(
                          sessionProvider.get(),
                          placementId,
                          request.getResponse(),
                          asset,
                          error,
                          ErrorReason.ErrorReasonMediaPlaybackFailed));
                }
                onError.accept(error);
              });
          return true;
        });
    mediaPlayer.setOnCompletionListener(mp -> {
      guard.runIfEnabled(() -> {
        // Completion reports false to playingCallback.
        playingCallback.accept(false);
      });
    });
    mediaPlayer.setOnInfoListener((mp, i, extra) -> {
      boolean result = false;
      // Only the rendering-start event is handled, and it hides the shutter. Every other info code
      // returns false as unhandled.
      if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
        result = true;
        shutterCallback.accept(false);
      }
      return result;
    });
    final String getFileUrl = asset.getUri().toString();
    try {
      // Header overrides from the response's tag config are sent with the media request and
      // included in the sampled request report.
      Map<String, String> requestHeaders =
          request.getResponse().getTag().getConfig().getHeaderOverridesMap();
      if (request.getResponse().getReportingShouldSample()) {
        reportConsumer.accept(
            new PlaybackRequestReport(sessionProvider.get(),
                placementId,
                request.getResponse(),
                requestHeaders, asset)
        );
      }
      setDataSource(getFileUrl, requestHeaders);
      // prepareAsync returns at once. Success or failure arrives later through the listeners set
      // above.
      mediaPlayer.prepareAsync();
    } catch (IOException | SecurityException | IllegalStateException e) {
      // The player is released before the error is reported. The DataSourceError carries the URL
      // that failed to load.
      release();
      List<TrackingEntry> errorTrackers =
          (List) request.media.getEntriesByType().get(TrackingEvent.error);
      List noUrls = Collections.emptyList();
      Collection errorUrls = (Collection) (errorTrackers != null
          ? FluentList.of((List) errorTrackers)
              .map(tracker -> ((TrackingEntry) tracker).getUrl()).items
          : noUrls);
      onError.accept(
          new DataSourceError(
              e,
              getFileUrl,
              sessionProvider.get(),
              placementId,
              request.getResponse(),
              errorUrls));
    }
  }

  @Override
  public final int getDuration() {
    try {
      return mediaPlayer.getDuration();
    } catch (Exception e) {
      // Returns 0 when the player cannot give a duration in its current state.
      return 0;
    }
  }

  @Override
  public final void pause() {
    mediaPlayer.pause();
  }

  @Override
  public final void release() {
    try {
      // stop and release are tried one after the other, each in its own try, so a failure in one
      // does not skip the other.
      stop();
    } catch (IllegalStateException e) {
        /* the player may already be stopped */
    }
    try {
      mediaPlayer.release();
    } catch (IllegalStateException e) {
        /* the player may be in a state that can't be released */
    }
  }

  @Override
  public final void play() {
    mediaPlayer.start();
  }

  @Override
  public final void stop() {
    MediaPlayer player = mediaPlayer;
    try {
      player.stop();
      // reset returns the player to its idle state after stopping.
      player.reset();
    } catch (Exception e) {
        /*expects that it may fail*/
    }
  }

  public final void setDataSource(@NonNull String fileUrl, Map<String, String> requestHeaders)
      throws IOException {
    MediaPlayer player = mediaPlayer;
    Objects.toString(requestHeaders);
    try {
      // The two-argument setDataSource(String, Map) is found by reflection. If that call fails for
      // any reason, the Uri overload is used with the same headers.
      player
          .getClass()
          .getMethod("setDataSource", String.class, Map.class)
          .invoke(player, fileUrl, requestHeaders);
    } catch (Exception ignored) {
      // fallback
      final Uri uri = Uri.parse(fileUrl);
      player.setDataSource(context, uri, requestHeaders);
    }
  }

  @Override
  public final void setSurfaceTarget(CachedTexture textureViewHelper) {
    MediaPlayer player = mediaPlayer;
    // A null target detaches video output from the player.
    if (textureViewHelper == null) {
      player.setSurface(null);
      return;
    }
    final Surface localSurface = new Surface(textureViewHelper.surfaceTexture);
    player.setSurface(localSurface);
    localSurface.release();
  }

  @Override
  public final void applyVolume(@NonNull VolumeController.VolumeState volume) {
    // Volume is all or nothing: audible maps to 1.0 on both channels, and muted maps to 0.0.
    float v = (float) (volume.isAudible ? 1.0 : 0.0);
    try {
      mediaPlayer.setVolume(v, v);
    } catch (IllegalStateException ignored) {
    }
  }

  @Override
  public final int getCurrentPosition() {
    int currentPosition = 0;
    try {
      currentPosition = mediaPlayer.getCurrentPosition();
    } catch (Exception iae) {
      //do nothing
    }
    // Polling the position doubles as a progress signal, so progressCallback fires on every call
    // that reads a positive position. A failed read returns 0 and does not fire it.
    if (currentPosition > 0) {
      progressCallback.run();
    }
    return currentPosition;
  }

  @Override
  public final void attachToView(@NonNull BaseAdView view) {
    // Raises the video texture above its sibling views and lets the volume control be shown.
    view.getTextureView().bringToFront();
    view.setForceHideVolumeControl(false);
  }
}
