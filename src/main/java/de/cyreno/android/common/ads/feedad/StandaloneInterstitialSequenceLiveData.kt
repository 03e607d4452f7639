package de.cyreno.android.common.ads.feedad

import androidx.lifecycle.MutableLiveData
import de.tv.android.util.Singleton

/**
 * The ad of the standalone interstitial sequence that is showing now; null ends the sequence and
 * closes FeedAdStandaloneInterstitialActivity.
 */
internal class StandaloneInterstitialSequenceLiveData : MutableLiveData<StandaloneInterstitialAd?>() {
    companion object : Singleton<StandaloneInterstitialSequenceLiveData, Unit>({ StandaloneInterstitialSequenceLiveData() })
}
