package de.cyreno.android.common.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Ads that are timed out on this device: every ad type except in-house ads stays off until the
 * time (ms since epoch) kept under KEY_TIMEOUT_UNTIL in the preferences PREFERENCES.
 */
public final class LocalTimeoutModifier extends DefaultAdConfigModifier {

  public static final String PREFERENCES = "AD_CONFIG";
  public static final String KEY_TIMEOUT_UNTIL = "localTimeoutUntil";

  @NonNull
  private final SharedPreferences preferences;

  public LocalTimeoutModifier(@NonNull final Context context) {
    this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }

  @Override
  public boolean isEnabled(@NonNull final AdType type) {
    return type == AdType.IN_HOUSE || System.currentTimeMillis() >= preferences.getLong(KEY_TIMEOUT_UNTIL, 0L);
  }
}
