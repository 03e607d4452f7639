/*
 * Passes a requested ad interval to the manager's current adapter, logging the request. If the
 * manager has no adapter at that moment, it only logs a warning and requests nothing.
 */
package de.cyreno.android.common.ads.mobile.ui;

import android.util.Log;

import java8.util.Optional;
import java8.util.function.Consumer;

final class AdSlotRequestConsumer implements Consumer<Integer> {

  private final AdsManager manager;

  AdSlotRequestConsumer(final AdsManager manager) {
    this.manager = manager;
  }

  @Override
  public void accept(final Integer interval) {
    Log.d("AdsManager", "getAdSlots: requesting ad slots with an interval of " + interval);
    Optional.ofNullable(this.manager.adsAdapter)
      .ifPresentOrElse(adsAdapter -> {
        adsAdapter.requestAdSlots(interval);
      }, () -> {
        Log.w("AdsManager", "getAdSlots: Ad slot interval has been requested, but no ad slots exist, returning empty list");
    });
  }
}
