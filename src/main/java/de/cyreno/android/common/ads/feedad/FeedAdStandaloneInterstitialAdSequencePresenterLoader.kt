/*
 * Loads FeedAd standalone ads only for tags whose sdk is "feedad" and returns null for any other
 * tag. It initialises the SDK once, using the didInitFeedAd flag. load suspends until
 * StandaloneAdLoadListener resumes it with a presenter or with null, and cancelling the coroutine
 * cancels the pending request. destroy posts null to the sequence LiveData, which makes an
 * observing interstitial activity finish.
 */
package de.cyreno.android.common.ads.feedad

import android.content.Context
import com.zalnenor.android.FeedAd
import de.cyreno.android.api.models.AdTag
import de.cyreno.android.common.ads.interstitial.InterstitialSequenceAdPresenterLoader
import de.cyreno.em2016.R
import de.tv.android.ads.feedad.didInitFeedAd
import de.tv.android.ads.interstitial.InterstitialAdPresenter
import kotlinx.coroutines.suspendCancellableCoroutine

class FeedAdStandaloneInterstitialAdSequencePresenterLoader(val context: Context) : InterstitialSequenceAdPresenterLoader {

    private val adData = StandaloneInterstitialSequenceLiveData.getInstance(Unit)

    override val supportsMultipleAds = true

    override fun destroy() {
        adData.postValue(null)
    }

    override suspend fun load(tag: AdTag): InterstitialAdPresenter? {
        if (tag.sdk != "feedad") {
            return null
        }

        if (!didInitFeedAd) {
            FeedAd.init(context, context.getString(R.string.feed_ad_client_token), false)
            didInitFeedAd = true
        }

        return suspendCancellableCoroutine { continuation ->
            val placementId: String = tag.tag
            val listener = StandaloneAdLoadListener(continuation)
            val ad = FeedAd.requestStandaloneAd(context, placementId, listener)
            continuation.invokeOnCancellation { ad.cancel() }
        }
    }

}
