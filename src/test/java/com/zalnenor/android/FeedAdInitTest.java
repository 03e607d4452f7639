/*
 * Robolectric tests of the ad library's start-up. The declared init content provider is created by
 * hand, and work is queued on the core's deferred executor. FeedAd.init is then called twice:
 * first with an empty client token, which must be refused with exactly one listener error, then
 * with a real token. After that the core must be initialized, hold the config's user id, and have
 * run the queued work in order. A second test checks that the provider refuses a given authority
 * string.
 */
package com.zalnenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.android.core.FeedAdInitContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// the plain Application: the app's own start would send its events and init the SDK in between
@Config(application = Application.class)
public class FeedAdInitTest {

  /** The app start: the manifest's provider registers the core, then the app sets the config and calls init. */
  @Test
  public void initRefusesAnEmptyTokenThenInitializesAndRunsQueuedWork() throws Exception {
    // The provider entry is read from the manifest, so that create gets the declared authority,
    // which the second test shows is checked.
    final Application app = RuntimeEnvironment.getApplication();
    // Robolectric does not start manifest providers by itself; start the declared one as the system does.
    final ProviderInfo declared = app.getPackageManager().getProviderInfo(new ComponentName(app, FeedAdInitContentProvider.class), 0);
    Robolectric.buildContentProvider(FeedAdInitContentProvider.class).create(declared);
    final FeedAdCore core = FeedAdCore.getInstance();
    assertTrue(core.providerRegistered);
    final List<String> errors = new ArrayList<>();
    final FeedAdListener listener = new FeedAdListener() {
      @Override public void onAdLoaded(String placementId) { }
      @Override public void onOpened(String placementId) { }
      @Override public void onPlacementComplete(String placementId) { }
      @Override public void onError(String placementId, FeedAdError error) { errors.add(error.getErrorMessage()); }
    };
    FeedAd.addListener(listener);
    final boolean[] ran = {false};
    // This work is queued before any init; the asserts after the successful init check that it
    // ran.
    core.deferredExecutor.execute(() -> ran[0] = true);
    final List<Integer> order = new ArrayList<>();
    // Eight tasks record their index, so their run order can be compared with 0 to 7.
    for (int i = 0; i < 8; i++) {
      final int task = i;
      core.deferredExecutor.execute(() -> order.add(task));
    }

    FeedAd.setConfig(new FeedAdConfig.Builder().setUserId("user-1").build());
    // With an empty token, init must leave the core uninitialized and report one error through the
    // listener.
    FeedAd.init(app, "", false);
    assertFalse(core.initialized);
    assertEquals(1, errors.size());

    FeedAd.init(app, "client-token", false);
    // Drains the main looper, so work that init posted there runs before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(core.initialized);
    assertNotNull(core.adManagerHolder.adManager);
    assertEquals("user-1", core.config.userId);
    assertTrue(ran[0]);
    // the queued work runs in the order given
    assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), order);
    // FeedAd keeps listeners statically, so this one is removed and does not collect errors in
    // other tests.
    FeedAd.removeListener(listener);
  }

  @Test
  public void providerRejectsTheLibraryAuthority() {
    final ProviderInfo info = new ProviderInfo();
    info.authority = "com.zalnenor.android.FeedAdInitContentProvider";
    assertThrows(IllegalStateException.class,
        () -> new FeedAdInitContentProvider().attachInfo(RuntimeEnvironment.getApplication(), info));
  }
}
