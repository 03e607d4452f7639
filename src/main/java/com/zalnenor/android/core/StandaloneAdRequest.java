package com.zalnenor.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.StandaloneAd;
import com.zalnenor.android.StandaloneAdRequestListener;
import com.zalnenor.android.min.AdAsset;
import com.zalnenor.android.min.AdRequest;
import com.zalnenor.android.min.AssetSelector;
import com.zalnenor.android.min.Callback;
import com.zalnenor.android.min.DefaultRendererSource;
import com.zalnenor.android.min.ErrorWithReason;
import com.zalnenor.android.min.EventReporter;
import com.zalnenor.android.min.FeedAdErrorImpl;
import com.zalnenor.android.min.Logger;
import com.zalnenor.android.min.MediaFilePicker;
import com.zalnenor.android.min.MediaRendererFactory;
import com.zalnenor.android.min.PlaceholderUrlBuilder;
import com.zalnenor.android.min.RequestHandler;
import com.zalnenor.android.min.ResponseCache;
import com.zalnenor.proto.Tags;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request for a standalone ad: it runs once the SDK is initialized (through FeedAdCore's
 * deferred executor), has the SDK's RequestHandler ask the ad server for the placement's tag and
 * load its VAST through VastStreamFactory (wrappers up to the tag's max_wrapper_depth), keeps the
 * media files the player can play (their URL macros filled by PlaceholderUrlBuilder) and hands a
 * StandaloneAdView factory to the listener on the main thread, unless the request was cancelled
 * before.
 */
public final class StandaloneAdRequest implements StandaloneAd, Runnable {

  public static final int ERROR_INVALID_PLACEMENT = 1;
  public static final int ERROR_NO_MEDIA = 4;

  static final ExecutorService NETWORK = Executors.newCachedThreadPool();
  static final ResponseCache TAG_RESPONSES = new ResponseCache();
  static final EventReporter REPORTS = event -> Logger.d("StandaloneAdRequest", "report: " + event);
  /** The SDK's renderer factory of the ads' players (its macro builder is made per response). */
  static final MediaRendererFactory RENDERERS = new MediaRendererFactory(new DefaultRendererSource(new MediaFilePicker(), StandaloneAdRequest::urls));

  public final Context context;
  public final String placementId;
  public final StandaloneAdRequestListener listener;
  public volatile boolean cancelled;
  final Handler mainThread = new Handler(Looper.getMainLooper());

  public StandaloneAdRequest(final Context context, final String placementId, final StandaloneAdRequestListener listener) {
    this.context = context;
    this.placementId = placementId;
    this.listener = listener;
  }

  @Override
  public void cancel() {
    cancelled = true;
  }

  @Override
  public void run() {
    if (!FeedAd.validatePlacementId(placementId)) {
      fail(new ErrorWithReason("invalid placement id: " + placementId, null, ERROR_INVALID_PLACEMENT));
      return;
    }
    load(ad -> {
      if (!cancelled) {
        listener.onAdLoaded((viewContext, playbackListener) -> new StandaloneAdView(viewContext, ad, playbackListener));
      }
    }, this::fail);
  }

  /** Requests the placement's ad; [loaded] or [failed] is called on the main thread. */
  void load(final Callback<StandaloneAdView.Ad> loaded, final Callback<ErrorWithReason> failed) {
    new RequestHandlerFactory(context).apply(
        request -> {
          final StandaloneAdView.Ad ad = select(placementId, request);
          if (ad == null) {
            failed.accept(new ErrorWithReason("no playable media file", null, ERROR_NO_MEDIA));
          } else {
            loaded.accept(ad);
          }
        },
        error -> {
          Logger.d("StandaloneAdRequest", "no ad for " + placementId + ": " + error.getMessage());
          mainThread.post(() -> failed.accept(error));
        })
        .accept(new RequestHandler.TagRequest(placementId, false, placementId, null, null));
  }

  /** The ad of [request] with its media file that the SDK's player plays best, or null when it has none. */
  public static StandaloneAdView.Ad select(final String placementId, final AdRequest request) {
    final List<AdAsset> playable = new AssetSelector(new MediaFilePicker(), urls(request.getResponse()))
        .select(request, request.media.getEntries(),
        (file, reason) -> Logger.d("StandaloneAdRequest", "media file " + file.url + " rejected: " + reason),
        file -> Logger.d("StandaloneAdRequest", "VPAID not allowed: " + file.url));
    return playable.isEmpty() ? null : new StandaloneAdView.Ad(placementId, playable.get(0), request);
  }

  /**
   * The SDK's macro builder for the VAST and media URLs of a tag response: the app set ID, no
   * advertising ID and no slot.
   */
  static PlaceholderUrlBuilder urls(final Tags.GetNativeTagResponse response) {
    return PlaceholderUrlBuilder.fromResponse(response, StandaloneAdRequest::appSetId, () -> null, () -> null);
  }

  static String appSetId() {
    return FeedAdCore.getInstance().appInfoProvider.config.getAppSetId();
  }

  void fail(final ErrorWithReason error) {
    if (!cancelled) {
      listener.onError(new FeedAdErrorImpl(error));
    }
  }
}
