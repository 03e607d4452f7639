/*
 * View holder for an ad slot that fills its frame through the ads callback at most once per
 * invalidation cycle. The cycle comes from a shared counter supplier. The holder keeps the value
 * it last filled for and fills again when the counter has moved on or it was never bound.
 */
package de.cyreno.android.common.ads.mobile.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import de.cyreno.android.common.ui.recycler_view.FrameWrapperViewHolder;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;

import java8.util.Optional;
import java8.util.function.Supplier;

public final class AdsAdapterItemViewHolder extends FrameWrapperViewHolder {

  public final AdsAdapter.Callback adsCallback;

  public final Supplier<Integer> adsInvalidationCounter;

  public boolean isBound = false;

  public int adCycle;

  public AdsAdapterItemViewHolder(
    @NonNull final ViewGroup frame,
    final AdsAdapter.Callback adsCallback,
    final Supplier<Integer> adsInvalidationCounter
  ) {
    super(frame);

    this.adsCallback = adsCallback;
    this.adsInvalidationCounter = adsInvalidationCounter;

    this.adCycle = adsInvalidationCounter.get();
  }

  @Override
  public void onBind(@NonNull final RecyclerViewItem item) {
    // Example: built at counter 3, the first bind fills and sets isBound, and a rebind at 3 does
    // nothing. Once the counter becomes 4, the next bind fills again. A null callback never fills.
    Optional.ofNullable(this.adsCallback)
            .filter(c -> this.adCycle != this.adsInvalidationCounter.get() || !this.isBound)
            .ifPresent(callback -> {
              this.adCycle = this.adsInvalidationCounter.get();

              callback.fillAdSlot((FrameLayout) this.itemView);

              this.isBound = true;
            });
  }

}
