package de.cyreno.android.common.ads.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A modifier that keeps every ad type on and holds its listener; subclasses turn types off.
 */
public abstract class DefaultAdConfigModifier implements AdConfigModifier {

  @Nullable
  public OnConfigChangedListener onConfigChangedListener;

  @Override
  public boolean isEnabled(@NonNull final AdType type) {
    return true;
  }

  @Nullable
  @Override
  public OnConfigChangedListener getOnConfigChangedListener() {
    return onConfigChangedListener;
  }

  @Override
  public void setOnConfigChangedListener(@Nullable final OnConfigChangedListener listener) {
    this.onConfigChangedListener = listener;
  }
}
