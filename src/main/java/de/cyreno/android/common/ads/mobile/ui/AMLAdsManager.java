/*
 * Ads manager that fills each ad slot with a mediation layout, using the mobile banner mediation
 * id from resources. The placement creator built in the constructor clears the slot and creates an
 * AdMediationLayout with the id passed through the debug override utility. That layout is full
 * width with wrap-content height, carries the video banner decoration and is added to the slot.
 */
package de.cyreno.android.common.ads.mobile.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.cyreno.android.common.ads.mobile.decoration.BannerAdDecoration;
import de.cyreno.android.common.ads.mobile.decoration.FullWidthItemBannerAdDecoration;
import de.cyreno.android.common.helper.debug_override.DebugOverrideUtil;
import de.cyreno.em2016.R;

public final class AMLAdsManager extends LifecycleAdsManager {

  @NonNull
  public final Context context;

  public String mediationId;

  public BannerAdDecoration videoBannerDecoration;

  public final DebugOverrideUtil debugOverrideUtil;

  public AMLAdsManager(@NonNull final Context context) {
    this.context = context;

    this.mediationId = this.context.getString(R.string.ad_mediation_mobile_banner);
    this.debugOverrideUtil = DebugOverrideUtil.getInstance(this.context);
    this.adPlacementCreator = viewGroup -> {
      viewGroup.removeAllViews();
      final AdMediationLayout adMediationLayout = new AdMediationLayout(this.context);
      adMediationLayout.setMediationId(this.debugOverrideUtil.getAdPlacementId(this.mediationId));
      adMediationLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      adMediationLayout.setVideoBannerDecoration(this.videoBannerDecoration);
      viewGroup.addView(adMediationLayout);
    };
    // Assigned after the lambda, which is fine because the lambda reads the field each time a slot
    // is filled, so later replacements apply too.
    this.videoBannerDecoration = new FullWidthItemBannerAdDecoration();
  }
}
