package de.tv.android.ads.interstitial

import android.content.Context
import de.cyreno.android.common.ads.feedad.FeedAdStandaloneInterstitialAdSequencePresenterLoader
import de.cyreno.android.common.ads.interstitial.InterstitialSequenceAdPresenterLoader

/** Makes the presenter loaders of an interstitial request, one per ad SDK the app can play. */
class InterstitialAdPresenterLoaderFactory {

    fun create(context: Context): List<InterstitialSequenceAdPresenterLoader> =
        listOf(FeedAdStandaloneInterstitialAdSequencePresenterLoader(context))
}
