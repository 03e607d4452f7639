package de.cyreno.android.common.ads.mobile.ui;

import androidx.annotation.NonNull;

import de.cyreno.android.common.ads.config.AdConfig;
import de.cyreno.android.common.ads.config.AdType;

/**
 * Whether the ads of one type (adTypeScope) are on for a screen; the screen compares it with the
 * ad config when it resumes and tells the callback of a change.
 */
public final class AdConfigLifecycleDelegate {

  public interface Callback {
    void onAdConfigChanged(boolean enabled);
  }

  @NonNull
  public final AdConfig adConfig = AdConfig.getInstance();

  @NonNull
  public AdType adTypeScope = AdType.BANNER;

  public boolean adsEnabled = adConfig.isEnabled(adTypeScope);

  public Callback callback;
}
