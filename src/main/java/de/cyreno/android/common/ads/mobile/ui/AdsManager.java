/*
 * Base ads manager acting as the adapter's callback. Slot fills are delegated to the placement
 * creator, and data-set changes trigger a new ad slot request. setAdsAdapter registers this
 * manager as the adapter's callback. needsAds reads the interval supplier, keeps positive values
 * and hands them to the adapter through AdSlotRequestConsumer.
 */
package de.cyreno.android.common.ads.mobile.ui;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java8.util.Optional;
import java8.util.function.Consumer;
import java8.util.function.Supplier;

public class AdsManager implements AdsAdapter.Callback {

  public Consumer<ViewGroup> adPlacementCreator;

  public AdsAdapter adsAdapter;

  public Supplier<Integer> adIntervalSupplier;

  @Override
  public final void fillAdSlot(final FrameLayout frameLayout) {
    Log.d("AdsManager", "fillAdSlot: filling ad slot");
    Optional.ofNullable(this.adPlacementCreator)
      .ifPresent(creator -> creator.accept(frameLayout));
  }

  @Override
  public final void notifyDataSetChanged() {
    needsAds();
  }

  public final void setAdsAdapter(final AdsAdapter adsAdapter) {
    this.adsAdapter = adsAdapter;

    Optional.ofNullable(adsAdapter).ifPresent(adapter -> {
      adapter.setAdsCallback(this);
    });
  }

  // asks the list for ad slots at its spacing; without a spacing above zero nothing happens
  public void needsAds() {
    Optional.ofNullable(this.adIntervalSupplier).map(Supplier::get)
      .filter(new PositiveIntervalPredicate()).ifPresent(new AdSlotRequestConsumer(this));
  }
}
