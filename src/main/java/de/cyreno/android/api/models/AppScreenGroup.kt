package de.cyreno.android.api.models

/** Throttling of content interstitials for a group of screens: page views and seconds between ads. */
data class AppScreenGroup(
    val tenant: String = "",
    val groupKey: String = "",
    val contentInterstitialThrottlingPageviews: Int = 0,
    val contentInterstitialThrottlingInterval: Int = 0
) : ApiModel()
