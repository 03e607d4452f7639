/*
 * Checks that InterstitialAdActivity is finishing right after setup when its intent leads to no
 * presenter: once with no extras at all, and once with a "requestId" that no request ever
 * produced.
 */
package com.zalnenor.android.core;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdActivityTest {

  /** The interstitial host only runs for a presenter it finds by request ID; otherwise it closes. */
  @Test
  public void closesWithoutAKnownRequestId() {
    final Intent manual = new Intent(RuntimeEnvironment.getApplication(), InterstitialAdActivity.class);
    assertTrue(Robolectric.buildActivity(InterstitialAdActivity.class, manual).setup().get().isFinishing());
    // Copies the bare intent and adds only the ID extra, so the second case differs from the first
    // by that single value.
    final Intent unknown = new Intent(manual).putExtra("requestId", "no-such-ad");
    assertTrue(Robolectric.buildActivity(InterstitialAdActivity.class, unknown).setup().get().isFinishing());
  }
}
