/*
 * Decides per ad type whether ads are shown, based on the user's active in-app purchase plans. The
 * constructor observes the active-plans live data for the process lifetime. Each non-null update
 * replaces the stored plans and tells a registered listener that every ad type may have changed.
 * The first such update also completes the initialization future. isEnabled reads only the stored
 * plans.
 */
package de.cyreno.android.common.ads.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;

import de.cyreno.android.common.iap.v3.IapDataManager;
import de.cyreno.android.common.iap.v3.flow.IapActivePlans;

import java.util.Arrays;
import java.util.Collection;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.StreamSupport;

public final class ActivePlanModifier extends DefaultAdConfigModifier {

  public final CompletableFuture<Void> initialInitialization = new CompletableFuture<>();

  public Collection<IapActivePlans.ActivePlan> currentActivePlans;

  public ActivePlanModifier(@NonNull final Context context) {
    IapDataManager.getInstance(context).activePlans.data.observe(ProcessLifecycleOwner.get(),
      activePlans -> {
        if (activePlans != null) {
          this.currentActivePlans = activePlans;

          // Read into a local so the null check and the call use the same listener reference.
          final OnConfigChangedListener onConfigChangedListener = this.onConfigChangedListener;
          if (onConfigChangedListener != null) {
            onConfigChangedListener.onConfigChanged(Arrays.asList(AdType.values()));
          }

          // Null updates never reach here, so the future stays pending until the first real plan
          // list arrives.
          if (!this.initialInitialization.isDone()) {
            this.initialInitialization.complete(null);
          }
        }
      });
  }

  @Override
  public boolean isEnabled(@NonNull final AdType type) {
    // No plans yet, or an empty collection, enables every type. Otherwise the fold starts at true
    // and stays false once any plan returns false, so one disabling plan is enough.
    return this.currentActivePlans == null || this.currentActivePlans.isEmpty() || StreamSupport.stream(this.currentActivePlans)
      .map(ap -> {
        return ap.plan;
      })
      .reduce(true, (aggr, ap) -> {
        if (aggr) {
          // ad types at ordinals 0, 1 and 3 are turned off by plans that disable normal ads
          switch (type.ordinal()) {
          case 0:
          case 1:
          case 3:
            return !ap.isDisableNormalAds();
          default:
            return true;
          }
        }
        return false;
      }, (prev, next) -> prev && next);
  }
}
