package de.tv.android.ads.interstitial

import android.app.Activity

/** A loaded interstitial ad, ready to be shown over [Activity]. */
interface InterstitialAdPresenter {

    /** Shows the ad and suspends until it is done: true if it was shown to its end or skipped, false on error. */
    suspend fun playInterstitialAd(activity: Activity): Boolean
}
