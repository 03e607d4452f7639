/*
 * One ad for the activity: an id, its view factory, and the continuation awaiting whether it
 * played.
 */
package de.cyreno.android.common.ads.feedad

import com.zalnenor.android.core.AdViewCallback
import kotlin.coroutines.Continuation

internal data class StandaloneInterstitialAd(
    val id: String,
    val adViewFactory: AdViewCallback,
    val continuation: Continuation<Boolean>
)
