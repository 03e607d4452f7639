package de.cyreno.android.common.ads.config;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.common.paywall.TestModeSessionKt;

/**
 * Test mode (see TestModeSession) turns off every ad type except the app's own in-house ads.
 */
public final class TestModeModifier extends DefaultAdConfigModifier {

  @NonNull
  private final Context context;

  public TestModeModifier(@NonNull final Context context) {
    this.context = context.getApplicationContext();
  }

  @Override
  public boolean isEnabled(@NonNull final AdType type) {
    return type == AdType.IN_HOUSE || !TestModeSessionKt.TESTMODE_SESSION.isActive(context);
  }
}
