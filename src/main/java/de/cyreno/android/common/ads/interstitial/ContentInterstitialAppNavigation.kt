package de.cyreno.android.common.ads.interstitial

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import de.cyreno.android.common.app.AppNavigation
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.NavigationTarget
import kotlinx.coroutines.launch

/**
 * App navigation that may play a content interstitial before it opens a screen of this app. The
 * screen key is the name of the activity the target starts, in snake case without "Activity"
 * (EpgDetailActivity: "epg_detail").
 */
class ContentInterstitialAppNavigation(
    private val context: Context,
    private val appNavigation: AppNavigation
) : AppNavigation by appNavigation {

    private val adLoader: ContentInterstitialAdLoader by lazy {
        ContentInterstitialAdLoader.instance
            ?: ContentInterstitialAdLoader(context.applicationContext).also { ContentInterstitialAdLoader.instance = it }
    }

    override fun navigate(context: Context, target: NavigationTarget) {
        val activity = context as? ComponentActivity
        // an implicit intent (a game's cfl://g/... link) starts the activity that it resolves to
        val screenKey = (target as? IntentNavigationTarget)?.intent?.let { it.component ?: it.resolveActivity(context.packageManager) }?.className
            ?.substringAfterLast('.')?.removeSuffix("Activity")
            ?.replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), "_")?.lowercase()
        if (activity == null || screenKey == null) {
            appNavigation.navigate(context, target)
            return
        }
        activity.lifecycleScope.launch {
            adLoader.playAd(activity, screenKey)
            appNavigation.navigate(activity, target)
        }
    }
}
