package de.cyreno.android.common.ads.mobile.decoration;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * The banner fills the list row itself, without a frame.
 */
public final class FullWidthItemBannerAdDecoration implements BannerAdDecoration {

  @NonNull
  @Override
  public ViewGroup decorateAdView(@NonNull final ViewGroup adContainer) {
    return adContainer;
  }
}
