package com.zalnenor.android.core;

import android.content.Context;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.StandaloneAd;
import com.zalnenor.android.StandaloneAdRequestListener;
import com.zalnenor.android.min.ErrorWithReason;
import com.zalnenor.android.min.FeedAdErrorImpl;

/**
 * One request for a standalone ad. It runs on the main thread once the SDK is initialized
 * (through FeedAdCore's deferred executor) and hands its result to the listener unless it was
 * cancelled before.
 */
public final class StandaloneAdRequest implements StandaloneAd, Runnable {

  public static final int ERROR_INVALID_PLACEMENT = 1;
  public static final int ERROR_NO_AD = 2;

  public final Context context;
  public final String placementId;
  public final StandaloneAdRequestListener listener;
  public volatile boolean cancelled;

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
    if (cancelled) {
      return;
    }
    if (!FeedAd.validatePlacementId(placementId)) {
      fail(new ErrorWithReason("invalid placement id: " + placementId, null, ERROR_INVALID_PLACEMENT));
      return;
    }
    // the ad server request of standalone ads is not joined yet
    fail(new ErrorWithReason("no ad for placement " + placementId, null, ERROR_NO_AD));
  }

  void fail(final ErrorWithReason error) {
    if (!cancelled) {
      listener.onError(new FeedAdErrorImpl(error));
    }
  }
}
