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
import com.zalnenor.android.min.ResponseHeaders;
import com.zalnenor.android.min.VastAd;
import com.zalnenor.android.min.VastException;
import com.zalnenor.android.min.VastLinearParser;
import com.zalnenor.android.min.VastVersionValidator;
import com.zalnenor.android.min.WrapperParser;
import com.zalnenor.proto.Tags;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * One request for a standalone ad: it runs once the SDK is initialized (through FeedAdCore's
 * deferred executor), asks the ad server for the placement's tag ("1/native/tags/<placement>"),
 * loads its VAST (following wrappers up to the tag's max_wrapper_depth), keeps the media files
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
    String vastUrl = tag.getTag().getVastUrl();
    final List<VastAd> chain = new ArrayList<>();
    try {
      // wrappers first, the inline ad last; each level adds its trackers
      for (int depth = 0; ; depth++) {
        final Document doc = parseXml(get(URI.create(vastUrl)).body);
        final XPath xpath = XPathFactory.newInstance().newXPath();
        final VastAd vast = VastVersionValidator.parseVersion(doc, xpath);
        VastVersionValidator.validateAdElement(doc, xpath, vast);
        if (((NodeList) xpath.evaluate("//VAST/Ad[1]/Wrapper", doc, XPathConstants.NODESET)).getLength() == 0) {
          chain.add(new VastLinearParser().parseTracking(doc, xpath, vast));
          break;
        }
        chain.add(new WrapperParser().parseTracking(doc, xpath, vast));
        if (vast.adTagUri == null || depth + 1 >= Math.max(1, tag.getMaxWrapperDepth())) {
          throw new ErrorWithReason("wrapper limit reached without an inline ad", null, ERROR_NO_AD);
        }
        vastUrl = vast.adTagUri;
      }
    } catch (final VastException e) {
      throw new ErrorWithReason(e.getMessage(), e, ERROR_NO_AD);
    } catch (final ErrorWithReason e) {
      throw e;
    } catch (final Exception e) {
      throw new ErrorWithReason("invalid VAST: " + e, e, ERROR_REQUEST);
    }
    final VastAd inline = chain.get(chain.size() - 1);
    final List<MediaFile> playable = new MediaFilePicker().pick(request, inline.mediaFiles,
        (file, reason) -> Logger.d("StandaloneAdRequest", "media file " + file.url + " rejected: " + reason),
        file -> Logger.d("StandaloneAdRequest", "VPAID not allowed: " + file.url));
    if (playable.isEmpty()) {
      throw new ErrorWithReason("no playable media file", null, ERROR_NO_MEDIA);
    }
    return new StandaloneAdView.Ad(placementId, playable.get(0), chain);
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

  static Document parseXml(final byte[] xml) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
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
