package de.cyreno.android.common.ads.mobile.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.zalnenor.android.FeedAd
import com.zalnenor.android.FeedAdError
import com.zalnenor.android.FeedAdListener
import com.zalnenor.android.FeedAdView
import com.zalnenor.android.core.FeedAdCore
import de.cyreno.android.common.ads.mobile.decoration.BannerAdDecoration
import de.cyreno.android.common.api.connector.CFApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Stand-in for the layout of the ad-mediation library (not served): once attached it asks the
 * app's API for the ad tags of its mediation id and shows the placement of the first FeedAd tag in
 * the ad SDK's FeedAdView (which plays the placement's ad once it is visible), framed by the video
 * banner decoration. It stays empty (zero height) without such a tag and empties again when its
 * own view's ad has ended or has none (other views of its placement play their own ads).
 */
class AdMediationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var mediationId: String? = null

    var videoBannerDecoration: BannerAdDecoration? = null

    private var job: Job? = null
    private var adView: FeedAdView? = null
    private val listener = object : FeedAdListener {
        override fun onAdLoaded(placementId: String?) {}
        override fun onOpened(placementId: String?) {}
        override fun onPlacementComplete(placementId: String?) = end(placementId)
        override fun onError(placementId: String?, error: FeedAdError) {
            Log.d("AdMediationLayout", "no ad for $placementId: ${error.errorMessage}")
            end(placementId)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FeedAd.addListener(listener)
        val mediation = mediationId ?: return
        if (adView != null || job != null) return
        job = MainScope().launch {
            val tags = try {
                CFApi.getInstance(context).calls.getAdTags(mediation)
            } catch (e: Exception) {
                Log.w("AdMediationLayout", "no ad tags for $mediation: $e")
                emptyList()
            }
            tags.firstOrNull { it.sdk == "feedad" }?.let { show(it.tag) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        FeedAd.removeListener(listener)
        job?.cancel()
        job = null
    }

    private fun show(placementId: String) {
        val container = videoBannerDecoration?.decorateAdView(this) ?: this
        adView = FeedAdView(context, placementId)
        container.addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels * 9 / 16))
    }

    private fun end(placementId: String?) {
        val view = adView ?: return
        if (placementId == view.placementId && FeedAdCore.getInstance().service?.hasEnded(view) == true) post { removeAllViews() }
    }
}
