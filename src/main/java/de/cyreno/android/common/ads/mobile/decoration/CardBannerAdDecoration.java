/*
 * Wraps a list's banner ad in a card that fills the container's width, wraps its content's height
 * and keeps the same margin on every side.
 */
package de.cyreno.android.common.ads.mobile.decoration;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import de.cyreno.em2016.R;

/**
 * The banner sits in a card like the cards of the list around it.
 */
public class CardBannerAdDecoration implements BannerAdDecoration {

  @NonNull
  @Override
  public ViewGroup decorateAdView(@NonNull final ViewGroup adContainer) {
    final CardView card = new CardView(adContainer.getContext());
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The dimension resource is converted to whole pixels for the screen's density.
    final int margin = adContainer.getResources().getDimensionPixelSize(R.dimen.ad_card_margin);
    params.setMargins(margin, margin, margin, margin);
    adContainer.addView(card, params);
    // Returning the card rather than the container makes the caller put the ad view inside the
    // card.
    return card;
  }
}
