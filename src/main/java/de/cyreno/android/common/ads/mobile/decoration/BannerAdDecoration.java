package de.cyreno.android.common.ads.mobile.decoration;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Frames the video banner of an ad slot in a list: adds its own views to the slot's container
 * and returns the group the ad view goes into.
 */
public interface BannerAdDecoration {

  @NonNull
  ViewGroup decorateAdView(@NonNull ViewGroup adContainer);
}
