package de.cyreno.android.common.ads.mobile.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.zalnenor.android.FeedAd
import com.zalnenor.android.FeedAdError
import com.zalnenor.android.StandaloneAd
import com.zalnenor.android.StandaloneAdPlaybackListener
import com.zalnenor.android.StandaloneAdRequestListener
import com.zalnenor.android.core.AdViewCallback
import de.cyreno.android.common.ads.mobile.decoration.BannerAdDecoration
import de.cyreno.android.common.api.connector.CFApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Stand-in for the layout of the ad-mediation library (not served): once attached it asks the
 * app's API for the ad tags of its mediation id (placement) and shows the first ad of a FeedAd tag
 * that loads, framed by the video banner decoration. It stays empty (zero height) without an ad
 * and empties again when the ad has ended.
 */
class AdMediationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var mediationId: String? = null

    var videoBannerDecoration: BannerAdDecoration? = null

    private var job: Job? = null
    private var request: StandaloneAd? = null
    private var showing = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val placement = mediationId ?: return
        if (showing || job != null) return
        job = MainScope().launch {
            val tags = try {
                CFApi.getInstance(context).calls.getAdTags(placement)
            } catch (e: Exception) {
                Log.w("AdMediationLayout", "no ad tags for $placement: $e")
                emptyList()
            }
            tags.firstOrNull { it.sdk == "feedad" }?.let { request(it.tag) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.cancel()
        job = null
        request?.cancel()
        request = null
    }

    private fun request(placementId: String) {
        request = FeedAd.requestStandaloneAd(context, placementId, object : StandaloneAdRequestListener {
            override fun <T : View> onAdLoaded(callback: AdViewCallback) {
                showing = true
                val container = videoBannerDecoration?.decorateAdView(this@AdMediationLayout) ?: this@AdMediationLayout
                container.addView(callback.createStandaloneAdView(context, object : StandaloneAdPlaybackListener {
                    override fun onOpened() {}
                    override fun onPlacementComplete() = end()
                    override fun onSkipped() = end()
                    override fun onError(error: FeedAdError) = end()
                }), LayoutParams(LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels * 9 / 16))
            }

            override fun onError(error: FeedAdError) {
                Log.d("AdMediationLayout", "no ad for $placementId: ${error.errorMessage}")
            }
        })
    }

    private fun end() {
        post { removeAllViews() }
    }
}
