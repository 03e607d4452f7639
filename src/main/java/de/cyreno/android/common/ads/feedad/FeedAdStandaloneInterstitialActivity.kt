/*
 * Shows FeedAd standalone interstitials one after another in a single activity, driven by the
 * LiveData from StandaloneInterstitialSequenceLiveData.getInstance(Unit). Each non-null
 * StandaloneInterstitialAd replaces the shown ad view, and a null value finishes the activity.
 * Each ad's AdEventAdapter resumes that ad's waiting continuation with true when the ad completes
 * or is skipped, and with false on error. StandaloneInterstitialSequencePresenter reads the static
 * isCreated flag to choose between starting this activity and only posting new data to it.
 */
package de.cyreno.android.common.ads.feedad

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import com.zalnenor.android.StandaloneAdPlaybackListener
import com.zalnenor.android.FeedAdError
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.em2016.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FeedAdStandaloneInterstitialActivity : BaseActivity() {
    companion object {
        @JvmField
        var isCreated: Boolean = false
    }

    class AdEventAdapter(val id: String, continuation: Continuation<Boolean>): StandaloneAdPlaybackListener {
        val continuation: Continuation<Boolean> = continuation

        private var isContinued = false

        // Resumes the waiting caller only once, later events are ignored
        fun doContinue(value: Boolean) {
            // A Continuation may be resumed only once, and a second resume throws
            // IllegalStateException. This check covers cases such as onSkipped arriving after
            // onPlacementComplete, or onDestroy arriving after an ad has finished.
            if (!isContinued) {
                continuation.resume(value)
                isContinued = true
            }
        }

        override fun onOpened() {

        }

        override fun onPlacementComplete() {
            Log.d("FASAInterstitialAct", "onPlacementComplete() called")
            doContinue(true)
        }

        override fun onSkipped() {
            Log.d("FASAInterstitialAct", "onSkipped() called")
            doContinue(true)
        }

        override fun onError(error: FeedAdError) {
            Log.d("FASAInterstitialAct", "onError() called with: p0 = $error")
            doContinue(false)
        }
    }


    private lateinit var root: FrameLayout
    private val adData = StandaloneInterstitialSequenceLiveData.getInstance(Unit)
    private var currentAd: AdEventAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_ad_standalone_interstitial)
        root = findViewById<FrameLayout>(R.id.root)

        adData.observe(this) { ad ->
            if (ad == null) {
                finish()
                return@observe
            }
            currentAd = AdEventAdapter(ad.id, ad.continuation).also { listener ->
                // the new ad's view replaces the one of the ad before
                root.removeAllViews()
                root.addView(ad.adViewFactory.createStandaloneAdView(this, listener))
            }
        }

        isCreated = true

    }

    override fun onDestroy() {
        super.onDestroy()

        isCreated = false
        // A configuration change recreates the activity and keeps the sequence going. Only a real
        // close reports the current ad as not played, so its caller is not left suspended.
        if (!isChangingConfigurations) {
            currentAd?.doContinue(false)
        }
    }
}
