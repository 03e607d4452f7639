package de.cyreno.android.common.ads.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.kapi.CyrenoApi
import de.tv.android.ads.interstitial.InterstitialAdPresenter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async

/**
 * Loads and plays the interstitial ads of one placement. The placement's ad tags come from the
 * API; each tag is offered to the loaders of [createLoaders] until one loads it. With [singleAd]
 * only the first loaded ad is kept, otherwise one ad per tag as long as its loader supports
 * several ads in a row. With [reloadAfterPlay] the next ads are requested right after playing.
 */
class InterstitialAdLoader(
    private val context: Context,
    private val placementId: String,
    private val createLoaders: (Context) -> List<InterstitialSequenceAdPresenterLoader>,
    private val reloadAfterPlay: Boolean,
    private val singleAd: Boolean,
) {

    private class LoadedAds(val loaders: List<InterstitialSequenceAdPresenterLoader>, val presenters: List<InterstitialAdPresenter>)

    private val api: CyrenoApi = CFApi.getInstance(context).calls
    private var request: Deferred<LoadedAds>? = null

    /** Starts loading the placement's ads, unless ads are already loading or loaded. */
    fun requestAd() {
        if (request == null) {
            request = MainScope().async { load() }
        }
    }

    private suspend fun load(): LoadedAds {
        val tags = try {
            api.getAdTags(placementId)
        } catch (e: Exception) {
            Log.w("InterstitialAdLoader", "no ad tags for $placementId: $e")
            emptyList()
        }
        val loaders = createLoaders(context)
        val presenters = mutableListOf<InterstitialAdPresenter>()
        for (tag in tags) {
            // after the first ad, only loaders that can show several ads in a row go on
            val candidates = if (presenters.isEmpty()) loaders else loaders.filter { it.supportsMultipleAds }
            for (loader in candidates) {
                val presenter = loader.load(tag) ?: continue
                presenters += presenter
                if (singleAd || !loader.supportsMultipleAds) return LoadedAds(loaders, presenters)
                break
            }
        }
        return LoadedAds(loaders, presenters)
    }

    /**
     * Plays the loaded ads one after the other over [activity] and returns whether at least one
     * was shown. Without [waitForLoad] nothing is played unless the ads have finished loading.
     */
    suspend fun playAd(activity: Activity, waitForLoad: Boolean): Boolean {
        requestAd()
        val pending = request ?: return false
        if (!waitForLoad && !pending.isCompleted) {
            return false
        }
        val ads = pending.await()
        request = null
        var played = false
        try {
            for (presenter in ads.presenters) {
                played = presenter.playInterstitialAd(activity) or played
            }
        } finally {
            ads.loaders.forEach { it.destroy() }
            if (reloadAfterPlay) requestAd()
        }
        return played
    }
}
