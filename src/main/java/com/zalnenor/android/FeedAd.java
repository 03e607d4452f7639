package com.zalnenor.android;

import android.content.Context;
import android.util.Log;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.android.core.StandaloneAdRequest;
import com.zalnenor.android.min.AdManager;
import com.zalnenor.android.min.ApiEndpoints;
import com.zalnenor.android.min.AppConfig;
import com.zalnenor.android.min.AppInfoProvider;
import com.zalnenor.android.min.ConfigException;
import com.zalnenor.android.min.FeedAdErrorImpl;
import com.zalnenor.android.min.FeedAdPlayerView;
import com.zalnenor.android.min.InterstitialAdImpl;
import com.zalnenor.android.min.MainThreadExecutor;
import com.zalnenor.android.min.MainThreadPoster;
import com.zalnenor.android.min.SharedState;

import java.util.HashSet;
import java.util.regex.Pattern;

import com.zalnenor.android.min.Logger;

import de.cyreno.em2016.R;

/**
 * Main entry point for initializing the FeedAd SDK.
 */
public final class FeedAd {

  /**
   * Lax check about placement ID validation.
   */
  public static final Pattern PLACEMENT_ID_PATTERN = Pattern.compile("^[a-z0-9]+([-_][a-z0-9]+)*[-_]?$");

  /**
   * Initializes the FeedAd core. This method must be called before any ads can be loaded.
   * <p>
   * This is a thread-safe operation which can be called more than once; only the first successful
   * call initializes the core.
   *
   * @param context a valid context.
   * @param appId   the FeedAd app ID.
   * @param debug   the debug flag.
   */
  public static void init(final Context context, final String appId, final boolean debug) {
    final FeedAdCore core = FeedAdCore.getInstance();
    final Context applicationContext = context.getApplicationContext();
    // The whole initialization runs under the core lock, so concurrent calls can't both
    // initialize.
    synchronized (core) {
      // providerRegistered is only set by FeedAdInitContentProvider.onCreate. Without it, init
      // only logs and does nothing.
      if (!core.providerRegistered) {
        Log.w("FeedAdALC",
            "Illegal State: FeedAd provider was not registered before initialization. Did you remove the Content Provider?");
      } else if (!core.initialized) {
        // The debug flag is applied even if the app ID turns out to be invalid.
        Logger.debug = debug;
        ApiEndpoints.baseUrl = applicationContext.getString(R.string.feedad_api_base_url);
        boolean configured;
        try {
          core.appConfig = new AppConfig(appId);
          configured = true;
        } catch (final ConfigException e) {
          // An invalid app ID is reported to the listeners with a null placement. initialized
          // stays false, so a later call may retry.
          core.listeners.onError(null, new FeedAdErrorImpl(e));
          configured = false;
        }
        if (configured) {
          final FeedAdCore.AdManagerHolder adManagerHolder = core.adManagerHolder;
          final AppInfoProvider appInfoProvider = core.appInfoProvider;
          final AppConfig appConfig = core.appConfig;
          final SharedState sharedState;
          // Lazily creates one shared SharedState under the class lock.
          synchronized (SharedState.class) {
            if (SharedState.instance == null) {
              SharedState.instance = new SharedState();
            }
            sharedState = SharedState.instance;
          }
          adManagerHolder.adManager = new AdManager(applicationContext, appInfoProvider, appConfig, sharedState);
          final FeedAdCore.DeferredExecutor deferredExecutor = core.deferredExecutor;
          final MainThreadPoster poster = new MainThreadPoster(applicationContext);
          final MainThreadExecutor executor = new MainThreadExecutor(poster);
          deferredExecutor.executor = executor;
          // run everything that was queued before initialization
          for (final Runnable runnable : (HashSet<Runnable>) deferredExecutor.pending) {
            executor.execute(runnable);
          }
          // Cleared after the replay so each queued runnable runs only once.
          deferredExecutor.pending.clear();
          // Set last, so a failure before this point leaves the core uninitialized.
          core.initialized = true;
          // the ad service starts with the core and takes the view that became visible before
          core.service = new FeedAdService();
          core.service.started = true;
          final FeedAdPlayerView pending = core.pendingView == null ? null : core.pendingView.get();
          core.pendingView = null;
          if (pending != null) {
            core.service.attach(pending, pending.getVisibleAreaPercentage());
          }
          Logger.d("FeedAd", "FeedAd 1.5.7 initialized");
        }
      }
    }
  }

  /**
   * Returns true, if the given ID conforms to FeedAd placement IDs.
   *
   * @param id any string.
   * @return true, if the ID should be usable. False, if the ID is not usable.
   */
  public static boolean validatePlacementId(final String id) {
    // Accepts non-null IDs of 1..256 characters made of lowercase letters and digits. Groups may
    // be separated by a single '-' or '_', and a trailing separator is allowed. For example,
    // "home-feed_1" and "a-" pass, while "Home" and "a--b" fail.
    return id != null && !id.isEmpty() && id.length() <= 256 && PLACEMENT_ID_PATTERN.matcher(id).matches();
  }

  /**
   * Sets the app-wide config (such as the user ID); call it before {@link #init}.
   *
   * @param config the config to use from now on.
   */
  public static void setConfig(final FeedAdConfig config) {
    final FeedAdCore core = FeedAdCore.getInstance();
    synchronized (core) {
      core.config = config;
    }
  }

  /**
   * Requests a standalone ad (an ad shown in a view of the app's own, such as a full-screen
   * interstitial). The result reaches the listener on the main thread.
   *
   * @param context     a valid context.
   * @param placementId the placement to request an ad for.
   * @param listener    receives the loaded ad or the error.
   * @return the pending request, which can be cancelled.
   */
  public static StandaloneAd requestStandaloneAd(final Context context, final String placementId,
                                                 final StandaloneAdRequestListener listener) {
    final StandaloneAdRequest request = new StandaloneAdRequest(context.getApplicationContext(), placementId, listener);
    FeedAdCore.getInstance().deferredExecutor.execute(request);
    return request;
  }

  /**
   * Requests an interstitial ad: once loaded, the listener gets a presenter that shows it in
   * {@link com.zalnenor.android.core.InterstitialAdActivity}.
   *
   * @param context     a valid context.
   * @param placementId the placement to request an ad for.
   * @param listener    receives the presenter or the error (at most one error).
   * @return the pending request, which can be cancelled.
   */
  public static InterstitialAd requestInterstitialAd(final Context context, final String placementId,
                                                     final InterstitialAdRequestListener listener) {
    final InterstitialAdImpl ad = new InterstitialAdImpl(context, placementId, listener);
    FeedAdCore.getInstance().deferredExecutor.execute(ad.loader);
    return ad;
  }

  /**
   * Add a {@link FeedAdListener} that receives the events of all placements.
   *
   * @param listener a FeedAdListener.
   */
  public static synchronized void addListener(final FeedAdListener listener) {
    FeedAdCore.getInstance().listeners.callbacks.addIfAbsent(listener);
  }

  /**
   * Remove a previously added {@link FeedAdListener} instance.
   *
   * @param listener a FeedAdListener, whose callbacks should be removed.
   */
  public static synchronized void removeListener(final FeedAdListener listener) {
    FeedAdCore.getInstance().listeners.callbacks.remove(listener);
  }
}
