package de.cyreno.android.common.iap.v3.flow

/**
 * An advert for a plan that the API offers to the current user (none for plans the user holds).
 */
data class IapAd(
    val planId: String = "",
    val title: String = "",
    val text: String = "",
    val buttonText: String? = null,
    /** Where the advert goes in a list; null uses the list's default place. */
    val position: Int? = null
)
