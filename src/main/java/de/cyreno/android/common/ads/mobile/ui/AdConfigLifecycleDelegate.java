package de.cyreno.android.common.ads.mobile.ui;

import androidx.annotation.NonNull;

import de.cyreno.android.common.ads.config.AdConfig;
import de.cyreno.android.common.ads.config.AdConfigChangedEvent;
import de.cyreno.android.common.ads.config.AdType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Whether the ads of one type (adTypeScope) are on for a screen; the screen compares it with the
 * ad config when it resumes and tells the callback of a change. While the screen has it registered
 * on BaseApplication.EVENT_BUS, a config change of its type is told at once.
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

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final AdConfigChangedEvent event) {
    final boolean enabled = adConfig.isEnabled(adTypeScope);
    if (event.adType == adTypeScope && enabled != adsEnabled) {
      adsEnabled = enabled;
      if (callback != null) {
        callback.onAdConfigChanged(enabled);
      }
    }
  }
}
