package de.cyreno.android.common.ads.mobile.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;

/**
 * A list that makes room for ads: the ads manager asks it for slots and fills them.
 */
public interface AdsAdapter {

  void setAdsCallback(AdsManager callback);

  /** Adds ad slots; the number is the list's spacing between ads (some lists read it as a slot position). */
  void requestAdSlots(int interval);

  void removeAdSlots();

  /**
   * What the list's ad slots call.
   */
  interface Callback {

    void fillAdSlot(FrameLayout frameLayout);

    void notifyDataSetChanged();

    /** A holder for an ad slot that this callback fills when it is bound. */
    @NonNull
    default BaseViewHolder createAdViewHolder(@NonNull final ViewGroup parent) {
      return new AdsAdapterItemViewHolder(parent, this, () -> 0);
    }
  }
}
