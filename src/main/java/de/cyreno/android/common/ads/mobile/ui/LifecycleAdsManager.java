package de.cyreno.android.common.ads.mobile.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import de.cyreno.android.common.ads.config.AdConfig;
import de.cyreno.android.common.ads.config.AdConfigChangedEvent;
import de.cyreno.android.common.ads.config.AdType;
import de.cyreno.android.common.app.BaseApplication;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An ads manager that follows the banner ad config while its screen is started: when banners are
 * turned off the slots are removed, when they are turned on again new slots are requested.
 */
public class LifecycleAdsManager extends AdsManager {

  @NonNull
  public final AdConfig adConfig = AdConfig.getInstance();

  public boolean adsEnabled = adConfig.isEnabled(AdType.BANNER);

  /** Follows the start, resume and stop of the screen's lifecycle. */
  public void bindLifecycle(@NonNull final Lifecycle lifecycle) {
    lifecycle.addObserver(new DefaultLifecycleObserver() {
      @Override
      public void onStart(@NonNull final LifecycleOwner owner) {
        LifecycleAdsManager.this.onStart();
      }

      @Override
      public void onResume(@NonNull final LifecycleOwner owner) {
        LifecycleAdsManager.this.onResume();
      }

      @Override
      public void onStop(@NonNull final LifecycleOwner owner) {
        LifecycleAdsManager.this.onStop();
      }
    });
  }

  public void onStart() {
    if (!BaseApplication.EVENT_BUS.isRegistered(this)) {
      BaseApplication.EVENT_BUS.register(this);
    }
  }

  /** Catches up with config changes made while the screen was stopped. */
  public void onResume() {
    applyConfig();
  }

  public void onStop() {
    BaseApplication.EVENT_BUS.unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final AdConfigChangedEvent event) {
    if (event.adType == AdType.BANNER) {
      applyConfig();
    }
  }

  @Override
  public void needsAds() {
    if (adConfig.isEnabled(AdType.BANNER)) {
      super.needsAds();
    }
  }

  void applyConfig() {
    final boolean enabled = adConfig.isEnabled(AdType.BANNER);
    if (enabled == adsEnabled) {
      return;
    }
    adsEnabled = enabled;
    if (adsAdapter == null) {
      return;
    }
    if (enabled) {
      needsAds();
    } else {
      adsAdapter.removeAdSlots();
    }
  }
}
