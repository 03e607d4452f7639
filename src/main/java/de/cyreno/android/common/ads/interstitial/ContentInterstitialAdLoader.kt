/*
 * Decides, per screen view, whether to show a content interstitial ad, throttled separately for
 * each screen group. Construction preloads an ad, clears stored view counts and starts fetching
 * screen and group metadata, which loadData refreshes at most hourly. playAd maps a screen key to
 * its group, bumps that group's view count and plays the ad only once both the page-view and time
 * thresholds are met. Throttling state lives in the CONTENT_INTERSTITIAL preferences under keys
 * built by the two extension functions at the end.
 */
package de.cyreno.android.common.ads.interstitial

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.core.content.edit
import de.cyreno.android.api.models.AppScreen
import de.cyreno.android.api.models.AppScreenGroup
import de.cyreno.android.common.ads.config.AdConfig
import de.cyreno.android.common.ads.config.AdType
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.app.AppSettings
import de.cyreno.android.common.helper.debug_override.DebugOverrideUtil
import de.cyreno.android.kapi.CyrenoApi
import de.cyreno.em2016.R
import de.tv.android.ads.interstitial.InterstitialAdPresenterLoaderFactory
import java.util.stream.Collectors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContentInterstitialAdLoader(private val context: Context) {

	private val api: CyrenoApi = CFApi.getInstance(context).calls
	private val appSettings = AppSettings.getInstance(context)
	private val adConfig = AdConfig.getInstance()
	var lastDataFetch: Long = 0

	private val adLoader = InterstitialAdLoader(context,
		DebugOverrideUtil.getInstance(context).getAdPlacementId(context.getString(R.string.ad_content_interstitial)),
		InterstitialAdPresenterLoaderFactory()::create, true, true,
	)
	var screens: Map<String, AppScreen> = emptyMap()
	var screenGroups: Map<String, AppScreenGroup> = emptyMap()

	init {
		adLoader.requestAd()
		// start every app session with fresh view counts
		context.getSharedPreferences("CONTENT_INTERSTITIAL", Context.MODE_PRIVATE).edit { clear() }
		// The launch runs on the main thread, while loadData moves the network calls onto the IO
		// dispatcher.
		MainScope().launch { loadData() }
	}

	suspend fun loadData() {
		// The window is 1000 * 60 * 60 = 3,600,000 ms, and a failed fetch stores 0, so the next
		// call retries at once.
		if (System.currentTimeMillis() < lastDataFetch + 1000 * 60 * 60) {
			return
		}
		lastDataFetch = withContext(Dispatchers.IO) {
			try {
				// toMap throws on a duplicate key, which the catch treats as a failed fetch; if
				// this succeeds and the next line fails, the new screens stay assigned.
				screens = api.getAppScreens().stream().collect(Collectors.toMap({ it.key }, { it }))
				// Groups are keyed "tenant/groupKey", so a lookup by screen.groupId succeeds only
				// when the id has that form.
				screenGroups = api.getAppScreenGroups().stream().collect(Collectors.toMap({ "${it.tenant}/${it.groupKey}" }, { it }))
				System.currentTimeMillis()
			} catch (e: Exception) {
				Log.w("contentInterstitial", "error loading data: $e", e)
				0L
			}
		}
	}

	suspend fun playAd(activity: Activity, screenKey: String) {
		loadData()
		if (!appSettings.get().contentinterstitialsEnabled) {
			Log.d("contentInterstitial", "playAd: content interstitials are disabled by app settings")
			return
		}

		if (!adConfig.isEnabled(AdType.CONTENT_INTERSTITIAL)) {
			return
		}

		val screen = screens[screenKey]
		val group = if (screen != null) screenGroups[screen.groupId] else null

		if (group == null) {
			Log.d("contentInterstitial", "playAd: no data for screen $screenKey")
			return
		}


		// update view count
		context.getSharedPreferences("CONTENT_INTERSTITIAL", Context.MODE_PRIVATE).let { prefs ->
			prefs.edit {
				putInt(group.prefKeyScreenViews(), prefs.getInt(group.prefKeyScreenViews(), 0) + 1)
			}
		}

		// get updated count from preferences
		val prefs = context.getSharedPreferences("CONTENT_INTERSTITIAL", Context.MODE_PRIVATE)
		val pageViews = prefs.getInt(group.prefKeyScreenViews(), 0)
		var lastAdPlayed = prefs.getLong(group.prefKeyLastAdPlayed(), 0)
		// The first view of a group starts the interval clock, so its first ad waits a full
		// interval.
		if (lastAdPlayed == 0L) {
			lastAdPlayed = System.currentTimeMillis()
			prefs.edit { putLong(group.prefKeyLastAdPlayed(), lastAdPlayed) }
		}

		// With 5 page views and a 300 s interval, an ad plays only on at least the fifth view and
		// 300,000 ms or more after lastAdPlayed.
		if (
			pageViews < group.contentInterstitialThrottlingPageviews
			||
			System.currentTimeMillis() < lastAdPlayed + group.contentInterstitialThrottlingInterval * 1000L
		) {
			// still ad-free
			Log.d("contentInterstitial", "playAd: screen $screenKey is currently ad-free")
			return
		}

		Log.d("contentInterstitial", "playAd: playing ad for screen $screenKey")
		val didPlay = adLoader.playAd(activity, false)
		Log.d("contentInterstitial", "playAd: ad finished for screen $screenKey. Did play: $didPlay")
		// When no ad plays, the counters stay as they are, so the next view tries again.
		if (didPlay) {
			context.getSharedPreferences("CONTENT_INTERSTITIAL", Context.MODE_PRIVATE).also { prefs ->
				prefs.edit {
					putInt(group.prefKeyScreenViews(), 0)
					putLong(group.prefKeyLastAdPlayed(), System.currentTimeMillis())
				}
			}
		}
	}

	companion object {
		/**
		 * Nothing here assigns this holder, so it stays null until other code sets it.
		 */
		@SuppressLint("StaticFieldLeak")
		var instance: ContentInterstitialAdLoader? = null
	}
}

// preference keys holding the throttling state of a screen group
private fun AppScreenGroup.prefKeyScreenViews() = "$tenant/$groupKey/screenViews"

private fun AppScreenGroup.prefKeyLastAdPlayed() = "$tenant/$groupKey/lastAdPlayed"
