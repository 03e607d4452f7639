package de.cyreno.android.common.ads.interstitial

import de.cyreno.android.api.models.AdTag
import de.tv.android.ads.interstitial.InterstitialAdPresenter

/** Loads the interstitial ads of one ad SDK for the tags of a placement. */
interface InterstitialSequenceAdPresenterLoader {

    /** Whether more than one ad of this loader may be shown in a row. */
    val supportsMultipleAds: Boolean

    /** Loads the ad of [tag], or returns null if the tag is not for this loader's SDK or the load failed. */
    suspend fun load(tag: AdTag): InterstitialAdPresenter?

    /** Ends the loader's ads (the sequence shown so far) and frees what it holds. */
    fun destroy()
}
