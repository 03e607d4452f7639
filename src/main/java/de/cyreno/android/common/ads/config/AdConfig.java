package de.cyreno.android.common.ads.config;

import androidx.annotation.NonNull;

import de.cyreno.android.common.app.BaseApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's ad config: an ad type is on unless one of the modifiers turns it off. Changes reported
 * by the modifiers are posted as AdConfigChangedEvent on BaseApplication.EVENT_BUS.
 */
public final class AdConfig implements AdConfigModifier.OnConfigChangedListener {

  private static AdConfig instance;

  @NonNull
  public final List<AdConfigModifier> adConfigModifiers = new CopyOnWriteArrayList<>();

  @NonNull
  public static synchronized AdConfig getInstance() {
    if (instance == null) {
      instance = new AdConfig();
    }
    return instance;
  }

  public boolean isEnabled(@NonNull final AdType type) {
    for (final AdConfigModifier modifier : adConfigModifiers) {
      if (!modifier.isEnabled(type)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onConfigChanged(@NonNull final List<? extends AdType> changedTypes) {
    for (final AdType type : changedTypes) {
      BaseApplication.EVENT_BUS.post(new AdConfigChangedEvent(type));
    }
  }
}
