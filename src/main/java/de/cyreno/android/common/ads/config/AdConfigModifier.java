package de.cyreno.android.common.ads.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * One source of the ad config: it may turn an ad type off, and tells its listener which types may
 * have changed.
 */
public interface AdConfigModifier {

  interface OnConfigChangedListener {
    void onConfigChanged(@NonNull List<AdType> changedTypes);
  }

  boolean isEnabled(@NonNull AdType type);

  @Nullable
  OnConfigChangedListener getOnConfigChangedListener();

  void setOnConfigChangedListener(@Nullable OnConfigChangedListener listener);
}
