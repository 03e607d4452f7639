package de.cyreno.android.common.ads.config;

/**
 * The kinds of ads the app shows. The order counts: plans that disable normal ads switch off the
 * types at ordinals 0, 1 and 3 (see ActivePlanModifier).
 */
public enum AdType {
	BANNER,
	CONTENT_INTERSTITIAL,
	IN_HOUSE,
	PRE_APP
}
