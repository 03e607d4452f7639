package de.cyreno.android.common.ads.mobile.decoration;

/**
 * The banner card of a grid: it spans the whole row (see MobileAdDelegate.AdSpanSizeLookup) and
 * looks like the grid's cards.
 */
public final class GridCardBannerAdDecoration extends CardBannerAdDecoration {
}
