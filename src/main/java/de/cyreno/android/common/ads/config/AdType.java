package de.cyreno.android.common.ads.config;

/**
 * The kinds of ads the app shows. The order matters: plans that disable normal ads turn off
 * BANNER, PRE_APP and CONTENT_INTERSTITIAL (ordinals 0, 1 and 3, see ActivePlanModifier), not the
 * app's own in-house ads.
 */
public enum AdType {
  BANNER,
  PRE_APP,
  IN_HOUSE,
  CONTENT_INTERSTITIAL
}
