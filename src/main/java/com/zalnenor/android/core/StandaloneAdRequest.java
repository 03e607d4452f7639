package com.zalnenor.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.StandaloneAd;
import com.zalnenor.android.StandaloneAdRequestListener;
import com.zalnenor.android.min.AdRequest;
import com.zalnenor.android.min.ApiEndpoints;
import com.zalnenor.android.min.ErrorWithReason;
import com.zalnenor.android.min.FeedAdErrorImpl;
import com.zalnenor.android.min.HttpException;
import com.zalnenor.android.min.HttpRequest;
import com.zalnenor.android.min.HttpResponse;
import com.zalnenor.android.min.Logger;
import com.zalnenor.android.min.MediaFile;
import com.zalnenor.android.min.MediaFilePicker;
import com.zalnenor.android.min.PlaylistData;
import com.zalnenor.android.min.ResponseHeaders;
import com.zalnenor.android.min.VastException;
import com.zalnenor.android.min.VastFetchException;
import com.zalnenor.android.min.VastParser2;
import com.zalnenor.android.min.VastVersionValidator;
import com.zalnenor.proto.Tags;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * One request for a standalone ad: it runs once the SDK is initialized (through FeedAdCore's
 * deferred executor), asks the ad server for the placement's tag ("1/native/tags/<placement>"),
 * loads its VAST with the SDK's VastParser2 (wrappers up to the tag's max_wrapper_depth), keeps the media files
 * the player can play and hands a StandaloneAdView factory to the listener on the main thread,
 * unless the request was cancelled before.
 */
public final class StandaloneAdRequest implements StandaloneAd, Runnable {

  public static final int ERROR_INVALID_PLACEMENT = 1;
  public static final int ERROR_NO_AD = 2;
  public static final int ERROR_REQUEST = 3;
  public static final int ERROR_NO_MEDIA = 4;

  static final ExecutorService NETWORK = Executors.newCachedThreadPool();
  static final AtomicInteger REQUEST_IDS = new AtomicInteger();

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
    NETWORK.execute(() -> {
      try {
        final StandaloneAdView.Ad ad = load();
        mainThread.post(() -> {
          if (!cancelled) {
            listener.onAdLoaded((viewContext, playbackListener) -> new StandaloneAdView(viewContext, ad, playbackListener));
          }
        });
      } catch (final ErrorWithReason e) {
        Logger.d("StandaloneAdRequest", "no ad for " + placementId + ": " + e.getMessage());
        mainThread.post(() -> fail(e));
      }
    });
  }

  StandaloneAdView.Ad load() throws ErrorWithReason {
    final HttpResponse tagAnswer = get(ApiEndpoints.buildApiUri("1/native/tags/" + encode(placementId)));
    if (tagAnswer.statusCode == 404) {
      throw new ErrorWithReason("no ad for placement " + placementId, null, ERROR_NO_AD);
    }
    final Tags.GetNativeTagResponse tag;
    try {
      tag = Tags.GetNativeTagResponse.parseFrom(tagAnswer.body);
    } catch (final Exception e) {
      throw new ErrorWithReason("invalid tag response", e, ERROR_REQUEST);
    }
    final AdRequest request = new AdRequest(REQUEST_IDS.incrementAndGet(), tag);
    final PlaylistData playlist;
    try {
      // the SDK's VAST loader follows the wrappers and merges their trackers into one playlist
      playlist = new VastParser2(new VastVersionValidator(), StandaloneAdRequest::openVast,
          tag.getMaxWrapperDepth(), StandaloneAdRequest::parseXml).parse(tag.getTag().getVastUrl());
    } catch (final VastException e) {
      throw new ErrorWithReason(e.getMessage(), e, e instanceof VastFetchException ? ERROR_REQUEST : ERROR_NO_AD);
    }
    final List<MediaFile> playable = new MediaFilePicker().pick(request, playlist.entries,
        (file, reason) -> Logger.d("StandaloneAdRequest", "media file " + file.url + " rejected: " + reason),
        file -> Logger.d("StandaloneAdRequest", "VPAID not allowed: " + file.url));
    if (playable.isEmpty()) {
      throw new ErrorWithReason("no playable media file", null, ERROR_NO_MEDIA);
    }
    return new StandaloneAdView.Ad(placementId, playable.get(0), playlist);
  }

  static InputStream openVast(final String url) {
    try {
      final HttpResponse response = get(URI.create(url));
      if (response.statusCode == 404) {
        throw new HttpException(404, "no VAST at " + url, null);
      }
      return new ByteArrayInputStream(response.body);
    } catch (final Exception e) {
      throw StandaloneAdRequest.<RuntimeException>rethrow(e);
    }
  }

  static Document parseXml(final InputStream xml) {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
    } catch (final Exception e) {
      throw StandaloneAdRequest.<RuntimeException>rethrow(e);
    }
  }

  // Rethrows checked exceptions unchanged, so the VAST loader tells fetch and format failures apart.
  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  static HttpResponse get(final URI uri) throws ErrorWithReason {
    try {
      final HttpResponse response = HttpRequest.get(uri, new ResponseHeaders()).execute(null);
      if (response.statusCode != 404 && (response.statusCode < 200 || response.statusCode >= 300)) {
        throw new ErrorWithReason("HTTP " + response.statusCode + " for " + uri, null, ERROR_REQUEST);
      }
      return response;
    } catch (final HttpException e) {
      throw new ErrorWithReason("request failed: " + uri, e, ERROR_REQUEST);
    }
  }

  static String encode(final String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (final java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  void fail(final ErrorWithReason error) {
    if (!cancelled) {
      listener.onError(new FeedAdErrorImpl(error));
    }
  }
}
