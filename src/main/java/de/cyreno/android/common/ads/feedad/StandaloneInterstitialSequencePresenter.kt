package de.cyreno.android.common.ads.feedad

import android.app.Activity
import android.content.Intent
import com.zalnenor.android.core.AdViewCallback
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.tv.android.ads.interstitial.InterstitialAdPresenter
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID

class StandaloneInterstitialSequencePresenter(
    val adResponse: AdViewCallback
): InterstitialAdPresenter {
    /**
     * Stays suspended until the activity's listener reports the outcome of this ad.
     */
    override suspend fun playInterstitialAd(activity: Activity): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val adData = StandaloneInterstitialSequenceLiveData.getInstance(Unit)

            // Assigning value rather than posting stores the ad immediately. This must run on the
            // main thread.
            adData.value = StandaloneInterstitialAd(UUID.randomUUID().toString(), adResponse, continuation)

            // Start the activity if it has not been started already
            // If it was started already it will instead just receive the new data through the LiveData
            if (!FeedAdStandaloneInterstitialActivity.isCreated) {
                Intent(activity, FeedAdStandaloneInterstitialActivity::class.java)
                    .let(::IntentNavigationTarget)
                    .also { activity.navigate(it) }
            }


            // A cancelled wait clears the LiveData, and the null value makes the activity finish.
            continuation.invokeOnCancellation { adData.postValue(null) }
        }
    }
}
