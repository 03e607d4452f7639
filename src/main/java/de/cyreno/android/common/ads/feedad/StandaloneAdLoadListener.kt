/*
 * Turns FeedAd request callbacks into the result of the suspended load. A loaded ad resumes the
 * load with a StandaloneInterstitialSequencePresenter that wraps the ad-view factory. An error
 * resumes it with null, which means no ad is available.
 */
package de.cyreno.android.common.ads.feedad

import android.util.Log
import android.view.View
import com.zalnenor.android.FeedAdError
import com.zalnenor.android.StandaloneAdRequestListener
import com.zalnenor.android.core.AdViewCallback
import de.tv.android.ads.interstitial.InterstitialAdPresenter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class StandaloneAdLoadListener(private val continuation: CancellableContinuation<InterstitialAdPresenter?>) : StandaloneAdRequestListener {
    override fun <T : View> onAdLoaded(adResponse: AdViewCallback) {
        Log.d("FASAInterstSeqLoader", "onAdLoaded() called with: adResponse = $adResponse")
        continuation.resume(StandaloneInterstitialSequencePresenter(adResponse))
    }

    override fun onError(error: FeedAdError) {
        Log.d("FASAInterstSeqLoader", "onError() called with: p0 = $error")
        continuation.resume(null)
    }
}
