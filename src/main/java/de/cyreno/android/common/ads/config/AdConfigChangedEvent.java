package de.cyreno.android.common.ads.config;

import androidx.annotation.NonNull;

/**
 * Posted on BaseApplication.EVENT_BUS for each ad type whose config may have changed.
 */
public final class AdConfigChangedEvent {

  @NonNull
  public final AdType adType;

  public AdConfigChangedEvent(@NonNull final AdType adType) {
    this.adType = adType;
  }
}
