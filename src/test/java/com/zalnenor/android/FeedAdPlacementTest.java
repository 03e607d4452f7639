/*
 * Runs placement ads end to end against a local ad server, started on the port of the configured
 * API base URL with the data folder stubs/adserver/data. Each test begins with the provider
 * created, FeedAd initialized with the app's client token, and a listener that records every
 * callback as a string. Robolectric's MediaPlayer shadow reports every media as 8 seconds long,
 * with rendering starting at 100 ms. tearDown resets the shared core, so the next test initializes
 * it afresh.
 */
package com.zalnenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ProviderInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.android.core.FeedAdInitContentProvider;
import com.zalnenor.android.min.PlaybackProgress;

import de.cyreno.em2016.R;
import de.cyreno.stubs.adserver.AdServerStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Placement ads: a FeedAdView shown in a screen gets the ad of its placement, plays it (a tap opens its click-through) and reports it to the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdPlacementTest {

  private AdServerStandIn adServer;
  private final List<String> events = new ArrayList<>();
  private final FeedAdListener listener = new FeedAdListener() {
    @Override public void onAdLoaded(String placementId) { events.add("loaded " + placementId); }
    @Override public void onOpened(String placementId) { events.add("opened " + placementId); }
    @Override public void onPlacementComplete(String placementId) { events.add("complete " + placementId); }
    @Override public void onError(String placementId, FeedAdError error) { events.add("error " + placementId + ": " + error.getErrorMessage()); }
  };

  @Before
  public void setUp() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    // The server listens on the port of R.string.feedad_api_base_url, so the library's requests
    // reach it.
    adServer = AdServerStandIn.start(Uri.parse(app.getString(R.string.feedad_api_base_url)).getPort(), new File("stubs/adserver/data"));
    final ProviderInfo declared = app.getPackageManager().getProviderInfo(new ComponentName(app, FeedAdInitContentProvider.class), 0);
    Robolectric.buildContentProvider(FeedAdInitContentProvider.class).create(declared);
    FeedAd.init(app, app.getString(R.string.feed_ad_client_token), false);
    FeedAd.addListener(listener);
    // Every media source gets an 8000 ms duration. The rendering-start info at 100 ms is what
    // later lifts the shutter.
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(8_000, 0);
      info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
      return info;
    });
  }

  @After
  public void tearDown() {
    FeedAd.removeListener(listener);
    adServer.stop();
    // FeedAdCore is one process-wide instance, so its init flag and executor are reset for the
    // next test's init.
    FeedAdCore.getInstance().initialized = false;
    FeedAdCore.getInstance().deferredExecutor.executor = null;
  }

  @Test
  public void visibleViewsPlayTheAdsOfTheirPlacementsAndAPlacementWithoutAdReportsAnError() throws Exception {
    // Two 640x360 views in one screen: one for a placement the server has an ad for, and one it
    // answers with 404.
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout screen = new FrameLayout(activity);
    final FeedAdView view = new FeedAdView(activity, "mobile-android");
    final FeedAdView noAd = new FeedAdView(activity, "unknown-placement");
    screen.addView(view, new FrameLayout.LayoutParams(640, 360));
    screen.addView(noAd, new FrameLayout.LayoutParams(640, 360));
    activity.setContentView(screen);
    // Polls up to 100 times at 50 ms, about 5 s, until three events have arrived. The sleep lets
    // background work proceed, and idle runs whatever it posted to the main looper.
    for (int i = 0; i < 100 && events.size() < 3; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(events.toString(), events.containsAll(List.of("loaded mobile-android", "opened mobile-android",
        "error unknown-placement: no ad for placement unknown-placement (ad server returned 404)")));
    // the first frame (100 ms in) lifts the shutter
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(View.GONE, view.getShutter().getVisibility());
    // the mute button makes the ad audible: its unmute tracker is called
    view.getBtnMute().performClick();
    // the tag config's controls: the countdown in its format, the more button with its text; a tap on the playing view
    // opens the ad's click-through
    assertEquals("Learn more", view.getBtnMoreText().getText().toString());
    assertEquals(View.VISIBLE, view.getBtnMore().getVisibility());
    view.performClick();
    // The tap must start an activity whose data is the ad's click-through URI.
    assertEquals(Uri.parse("https://www.example.com/mobile"), shadowOf(activity).getNextStartedActivity().getData());
    // After 2 more seconds of main-looper time, playback must be past 1 s of the 8 s ad.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    final PlaybackProgress played = view.getProgress().getCurrent();
    assertTrue(played.toString(), played.position >= 1000 && played.duration == 8000);
    // The countdown rounds the remaining seconds up. At position 1500 it shows (8000 - 1500 + 999)
    // / 1000 = 7 s left.
    assertEquals((8000 - played.position + 999) / 1000 + " s left", view.getCountdown().getText().toString());

    // hidden, the ad pauses; shown again, it plays on to its end
    view.setVisibility(View.GONE);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    final PlaybackProgress paused = view.getProgress().getCurrent();
    // 9 seconds is longer than the ad has left, so a position that does not move and no complete
    // event show that the hidden view paused.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    assertEquals(paused.position, view.getProgress().getCurrent().position);
    assertFalse(events.toString(), events.contains("complete mobile-android"));
    view.setVisibility(View.VISIBLE);
    // Shown again, 7 seconds cover the rest of the ad; after completion the shutter covers the
    // player again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    assertTrue(events.toString(), events.contains("complete mobile-android"));
    assertEquals(View.VISIBLE, view.getShutter().getVisibility());
    final List<String> trackers = List.of("mobile-android/impression", "mobile-android/start", "mobile-android/midpoint",
        "mobile-android/complete", "mobile-android/click", "mobile-android/unmute");
    // the trackers are called in parallel
    for (int i = 0; i < 100 && !adServer.tracked.containsAll(trackers); i++) {
      Thread.sleep(50);
    }
    assertTrue(adServer.tracked.toString(), adServer.tracked.containsAll(trackers));
  }
}
