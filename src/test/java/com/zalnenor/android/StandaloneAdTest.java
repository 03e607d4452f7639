package com.zalnenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.iab.omid.library.feedad.adsession.AdSession;
import com.zalnenor.android.core.AdViewCallback;
import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.android.core.FeedAdInitContentProvider;
import com.zalnenor.android.core.InterstitialAdActivity;
import com.zalnenor.android.core.StandaloneAdView;
import com.zalnenor.android.min.AdPresenter;
import com.zalnenor.android.min.HtmlAdWebView;
import com.zalnenor.android.min.JsEventBridge;
import com.zalnenor.android.min.VideoAdPresenter;
import com.zalnenor.android.min.VpaidWebView;

import de.cyreno.em2016.R;
import de.cyreno.stubs.adserver.AdServerStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StandaloneAdTest {

  private AdServerStandIn adServer;
  private final List<String> events = new ArrayList<>();
  private AdViewCallback loaded;

  private final StandaloneAdRequestListener requestListener = new StandaloneAdRequestListener() {
    @Override public <T extends View> void onAdLoaded(AdViewCallback callback) { loaded = callback; }
    @Override public void onError(FeedAdError error) { events.add("error: " + error.getErrorMessage()); }
  };

  private final StandaloneAdPlaybackListener playbackListener = new StandaloneAdPlaybackListener() {
    @Override public void onOpened() { events.add("opened"); }
    @Override public void onPlacementComplete() { events.add("complete"); }
    @Override public void onSkipped() { events.add("skipped"); }
    @Override public void onError(FeedAdError error) { events.add("error: " + error.getErrorMessage()); }
  };

  @Before
  public void startSdkAndAdServer() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    adServer = AdServerStandIn.start(Uri.parse(app.getString(R.string.feedad_api_base_url)).getPort(), new File("stubs/adserver/data"));
    final ProviderInfo declared = app.getPackageManager().getProviderInfo(new ComponentName(app, FeedAdInitContentProvider.class), 0);
    Robolectric.buildContentProvider(FeedAdInitContentProvider.class).create(declared);
    FeedAd.init(app, app.getString(R.string.feed_ad_client_token), false);
    // the device's player: every media file plays 15 s
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15_000, 0));
  }

  @After
  public void stopAdServerAndSdk() {
    adServer.stop();
    // the SDK's core lives as long as the process: leave it uninitialized for the other tests
    final FeedAdCore core = FeedAdCore.getInstance();
    core.initialized = false;
    core.deferredExecutor.executor = null;
  }

  /**
   * A wrapped ad from the ad server is loaded, played to its end over an activity, and each tracker of wrapper and ad is
   * called; its VAST's verification gets an OMID session that starts, hears the ad's events and ends, and the SDK
   * reports the events to the ad server.
   */
  @Test
  public void standaloneAdLoadsPlaysAndTracks() throws Exception {
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "preapp-android-1", requestListener);
    await(() -> loaded != null || !events.isEmpty());
    assertNotNull(String.valueOf(events), loaded);

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final int sessions = AdSession.SESSIONS.size();
    activity.setContentView(loaded.createStandaloneAdView(activity, playbackListener));
    // the OMID JS loads in the background
    await(() -> AdSession.SESSIONS.size() > sessions);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    assertEquals(List.of("opened", "complete"), events);
    final AdSession omid = AdSession.SESSIONS.get(sessions);
    assertEquals("stand-in-verifier", omid.context.verificationScriptResources.get(0).vendorKey);
    assertEquals(List.of("sessionStart", "loaded skippable 15000.0 STANDALONE", "start", "impression", "firstQuartile", "midpoint",
        "thirdQuartile", "complete", "sessionFinish"), omid.events);
    await(() -> adServer.nativeEvents.stream().anyMatch(event -> event.getKlass().equals("complete")));
    assertTrue(adServer.nativeEvents.toString(), adServer.nativeEvents.stream().anyMatch(event -> event.getKlass().equals("complete")));
    final List<String> trackers = List.of(
        "preapp-android-1/impression", "preapp-android-1/start", "preapp-android-1/firstQuartile", "preapp-android-1/midpoint",
        "preapp-android-1/thirdQuartile", "preapp-android-1/complete", "wrapper/preapp-android-1/impression",
        "wrapper/preapp-android-1/start", "wrapper/preapp-android-1/complete");
    // the trackers are called in parallel
    await(() -> adServer.tracked.containsAll(trackers));
    assertTrue(adServer.tracked.toString(), adServer.tracked.containsAll(trackers));
  }

  /** The SDK fills the macros of the VAST, media and tracker URLs (the tag's placeholders, its placement, the SDK, the ad's session; unknown ones as -1). */
  @Test
  public void urlMacrosArriveFilled() throws Exception {
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "preapp-android-1", requestListener);
    await(() -> loaded != null || !events.isEmpty());
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final StandaloneAdView view = (StandaloneAdView) loaded.createStandaloneAdView(activity, playbackListener);
    activity.setContentView(view);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    final String request = "cb=\\d+&pos=4&sid=-1&v=1\\.5\\.7&site=em2016";
    assertTrue(adServer.queries.toString(), adServer.queries.get("vast/wrapper/preapp-android-1").matches(request));
    assertTrue(adServer.queries.toString(), adServer.queries.get("vast/preapp-android-1").matches(request));
    assertTrue(view.ad.asset.getUri().toString(), view.ad.asset.getUri().getRawQuery().matches(request));
    await(() -> adServer.queries.containsKey("track/preapp-android-1/impression"));
    assertTrue(adServer.queries.toString(),
        adServer.queries.get("track/preapp-android-1/impression").matches("cb=\\d+&pos=4&sid=[0-9a-f-]{36}&v=-1&site=em2016"));
  }

  /** Of the ad's media files the SDK plays the renderers' preferred type: the video, though an image comes first. */
  @Test
  public void videoIsPreferredToAnImageListedBeforeIt() throws Exception {
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "preapp-android-test", requestListener);
    await(() -> loaded != null || !events.isEmpty());
    assertNotNull(String.valueOf(events), loaded);
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final StandaloneAdView view = (StandaloneAdView) loaded.createStandaloneAdView(activity, playbackListener);
    assertEquals("video/mp4", view.ad.asset.getMimeType());
  }

  /**
   * A VPAID ad runs in the SDK's VPAID web view: its bridge page (whose script the WebView here does not run, so the
   * test reports for it) gets the ad's script and start, the ad plays to its end, and its trackers, those of the
   * page's events too, are called.
   */
  @Test
  public void vpaidAdPlaysThroughItsBridgePageAndTracks() throws Exception {
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "vpaid-android", requestListener);
    await(() -> loaded != null || !events.isEmpty());
    assertNotNull(String.valueOf(events), loaded);
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final StandaloneAdView view = (StandaloneAdView) loaded.createStandaloneAdView(activity, playbackListener);
    activity.setContentView(view);
    shadowOf(Looper.getMainLooper()).idle();
    final VpaidWebView page = (VpaidWebView) ((AdPresenter) view.player).renderer;
    assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/vpaid/bridge.html"));
    final JsEventBridge bridge = (JsEventBridge) shadowOf(page).getJavascriptInterface("FAVpaidApi");
    bridge.onAssetUpdate("{\"playbackState\":\"loading\"}");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().matches("FAVPAID\\.load\\(\".*/media/vpaid-android\\.js\",\"fab64:.*"));
    bridge.onAssetUpdate("{\"playbackState\":\"ready\"}");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("javascript:FAVPAID.start();", shadowOf(page).getLastLoadedUrl());
    // the ad draws its own controls: the SDK's countdown stays hidden over it
    assertEquals(View.GONE, view.adView.getCountdown().getVisibility());
    bridge.onAssetUpdate("{\"playbackState\":\"playing\",\"impression\":true,\"duration\":10000,\"progress\":0,\"volume\":1}");
    bridge.onEvent("{\"name\":\"AdUserClose\"}");
    bridge.onAssetUpdate("{\"playbackState\":\"playing\",\"duration\":10000,\"progress\":10000,\"complete\":true,\"volume\":1}");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("opened", "complete"), events);
    final List<String> trackers = List.of("vpaid-android/impression", "vpaid-android/close", "vpaid-android/complete");
    await(() -> adServer.tracked.containsAll(trackers));
    assertTrue(adServer.tracked.toString(), adServer.tracked.containsAll(trackers));
  }

  /** An HTML ad's page is fetched and shown in the SDK's HTML web view; once loaded it opens, and a link on it is the ad's click. */
  @Test
  public void htmlAdShowsItsPageAndALinkIsItsClick() throws Exception {
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "html-android", requestListener);
    await(() -> loaded != null || !events.isEmpty());
    assertNotNull(String.valueOf(events), loaded);
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final StandaloneAdView view = (StandaloneAdView) loaded.createStandaloneAdView(activity, playbackListener);
    activity.setContentView(view);
    final HtmlAdWebView page = (HtmlAdWebView) ((AdPresenter) view.player).renderer;
    await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
    assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("html-android.html"));
    // the WebView here loads no page: the test tells its client that it has
    shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("opened"), events);
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/html-android.html");
    assertEquals("https://www.example.com/html-android.html", shadowOf(activity).getNextStartedActivity().getDataString());
    final List<String> trackers = List.of("html-android/impression", "html-android/click");
    await(() -> adServer.tracked.containsAll(trackers));
    assertTrue(adServer.tracked.toString(), adServer.tracked.containsAll(trackers));
  }

  /** An image ad's picture shows through the SDK's poster presenter for the ad's duration; then the ad ends and its trackers are called. */
  @Test
  public void imageAdShowsItsPictureForItsDuration() throws Exception {
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "image-android", requestListener);
    await(() -> loaded != null || !events.isEmpty());
    assertNotNull(String.valueOf(events), loaded);
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final StandaloneAdView view = (StandaloneAdView) loaded.createStandaloneAdView(activity, playbackListener);
    activity.setContentView(view);
    await(() -> !events.isEmpty());
    assertTrue(String.valueOf(view.player), view.player instanceof VideoAdPresenter);
    assertNotNull(view.adView.getImageView().getDrawable());
    assertEquals(List.of("opened"), events);
    // the poster's clock runs on its own thread
    await(() -> events.size() > 1);
    assertEquals(List.of("opened", "complete"), events);
    final List<String> trackers = List.of("image-android/impression", "image-android/complete");
    await(() -> adServer.tracked.containsAll(trackers));
    assertTrue(adServer.tracked.toString(), adServer.tracked.containsAll(trackers));
  }

  /** An ad whose only media file the tag's lists block gets no player: it ends in the renderer factory's error, and its error tracker is called. */
  @Test
  public void mediaFileBlockedByTheTagEndsInARendererError() throws Exception {
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "blocked-media", requestListener);
    await(() -> loaded != null || !events.isEmpty());
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    activity.setContentView(loaded.createStandaloneAdView(activity, playbackListener));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("error: all media files were blocked or invalid"), events);
    await(() -> adServer.tracked.contains("blocked-media/error"));
    assertTrue(adServer.tracked.toString(), adServer.tracked.contains("blocked-media/error"));
  }

  /** The SDK's overlay shows the skip button from the ad's skip offset on; a tap on the ad opens its click-through, the skip button ends it. */
  @Test
  public void standaloneAdOpensItsClickThroughAndIsSkipped() throws Exception {
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "preapp-android-1", requestListener);
    await(() -> loaded != null || !events.isEmpty());
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final StandaloneAdView view = (StandaloneAdView) loaded.createStandaloneAdView(activity, playbackListener);
    activity.setContentView(view);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(List.of(View.VISIBLE, View.GONE), List.of(view.adView.getSkipContainer().getVisibility(), view.adView.getBtnSkip().getVisibility()));
    view.adView.performClick();
    assertEquals("https://www.example.com/preapp", shadowOf(activity).getNextStartedActivity().getDataString());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(View.VISIBLE, view.adView.getBtnSkip().getVisibility());
    view.adView.getBtnSkip().performClick();
    assertEquals(List.of("opened", "skipped"), events);
    final List<String> trackers = List.of("preapp-android-1/click", "preapp-android-1/skip");
    await(() -> adServer.tracked.containsAll(trackers));
    assertTrue(adServer.tracked.toString(), adServer.tracked.containsAll(trackers));
  }

  /** A media file that breaks while it plays ends the ad with the player's error, and the ad's error tracker is called. */
  @Test
  public void mediaFileBreakingWhilePlayingEndsInAPlaybackError() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10_000, 0);
      info.scheduleErrorAtOffset(3_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
      return info;
    });
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "preapp-android-2", requestListener);
    await(() -> loaded != null || !events.isEmpty());
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    activity.setContentView(loaded.createStandaloneAdView(activity, playbackListener));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    assertEquals(List.of("opened", "error: playback error 1/-1007"), events);
    await(() -> adServer.tracked.contains("preapp-android-2/error"));
    assertTrue(adServer.tracked.toString(), adServer.tracked.contains("preapp-android-2/error"));
  }

  /** An empty placement id is refused, an unknown placement gets no ad, an ad without media files is not offered, nor one whose VAST URL its tag's blacklist refuses. */
  @Test
  public void mistakesEndInErrors() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    FeedAd.requestStandaloneAd(app, "", requestListener);
    FeedAd.requestStandaloneAd(app, "unknown-placement", requestListener);
    FeedAd.requestStandaloneAd(app, "empty-feed", requestListener);
    FeedAd.requestStandaloneAd(app, "refused-vast", requestListener);
    await(() -> events.size() == 4);
    assertEquals(null, loaded);
    assertTrue(events.toString(), events.get(0).contains("invalid placement id"));
    assertTrue(events.toString(), events.contains("error: no ad for placement unknown-placement (ad server returned 404)"));
    assertTrue(events.toString(), events.contains("error: no media files found!"));
    assertTrue(events.toString(), events.stream().anyMatch(e -> e.matches("error: VAST load failed for refused-vast: .*initial URI failed validation: .*/vast/refused-vast")));
  }

  /** A tag request that fails while the device is offline is reported as such, not as a server error. */
  @Test
  public void failedRequestWhileOfflineReportsNoConnection() throws Exception {
    adServer.stop();
    final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    FeedAd.requestStandaloneAd(RuntimeEnvironment.getApplication(), "preapp-android-1", requestListener);
    await(() -> !events.isEmpty());
    assertEquals(List.of("error: no network connection, tag preapp-android-1"), events);
  }

  /** An interstitial is loaded, shown by its presenter in InterstitialAdActivity, played to its end, and the activity closes. */
  @Test
  public void interstitialShowsInItsActivityUntilTheAdEnds() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    final InterstitialAdPresenter[] presenter = new InterstitialAdPresenter[1];
    FeedAd.requestInterstitialAd(app, "contentinterstitial-android", new InterstitialAdRequestListener() {
      @Override public void onAdLoaded(InterstitialAdPresenter loaded) { presenter[0] = loaded; }
      @Override public void onError(FeedAdError error) { events.add("error: " + error.getErrorMessage()); }
    });
    await(() -> presenter[0] != null || !events.isEmpty());
    assertNotNull(String.valueOf(events), presenter[0]);

    final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    presenter[0].show(host, new InterstitialAdPlaybackListener() {
      @Override public void onOpened() { events.add("opened"); }
      @Override public void onPlacementComplete() { events.add("complete"); }
      @Override public void onSkipped() { events.add("skipped"); }
      @Override public void onCanceled() { events.add("canceled"); }
      @Override public void onError(FeedAdError error) { events.add("error: " + error.getErrorMessage()); }
    });
    final Intent started = shadowOf(host).getNextStartedActivity();
    assertEquals(InterstitialAdActivity.class.getName(), started.getComponent().getClassName());
    final Activity interstitial = Robolectric.buildActivity(InterstitialAdActivity.class, started).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    assertEquals(List.of("opened", "complete"), events);
    assertTrue(interstitial.isFinishing());
    // the trackers are called in parallel
    final List<String> trackers = List.of("contentinterstitial-android/firstQuartile", "contentinterstitial-android/complete");
    await(() -> adServer.tracked.containsAll(trackers));
    assertTrue(adServer.tracked.toString(), adServer.tracked.containsAll(trackers));
  }

  private static void await(final BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
