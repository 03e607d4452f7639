package de.cyreno.liveevents.ads

import android.content.Intent
import de.cyreno.android.common.ads.config.AdConfig
import de.cyreno.android.common.ads.config.AdType
import de.cyreno.android.common.ads.config.LocalTimeoutModifier
import de.cyreno.android.common.ads.feedad.FeedAdStandaloneInterstitialActivity
import de.cyreno.android.common.ads.interstitial.ContentInterstitialAdLoader
import de.cyreno.android.common.ads.interstitial.InterstitialAdLoader
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.iap.IapRun
import kotlinx.coroutines.Deferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Content interstitials between the screens of a group (the stand-in's "tv/guide": every 5 views, at most one
 * ad per 5 minutes), counted in the preferences CONTENT_INTERSTITIAL; none while ads are timed out or with a
 * plan without ads.
 */
class ContentInterstitialTest : WholeAppTest() {
    @Test
    fun theFifthGuideScreenAfterFiveMinutesPlaysTheAdUnlessTimedOutOrAPlanEndsIt() {
        val adServer = AdRun.start(12_000)
        try {
            val main = AppRun.mainScreen()
            val views = app.getSharedPreferences("CONTENT_INTERSTITIAL", 0)
            val count = { views.getInt("tv/guide/screenViews", 0) }
            val next = { AppRun.waitFor("the next screen") { shadowOf(main).nextStartedActivity } }
            val open = {
                main.navigate(IntentNavigationTarget(Intent(main, EpgDetailActivity::class.java)))
                next().component!!.className
            }
            // five views within five minutes of the first: no ad
            repeat(5) { assertEquals(EpgDetailActivity::class.java.name, open()) }
            assertEquals(5, count())

            // five minutes after the first view, with the placement's ad loaded, the next view plays it and then opens its screen
            val loader = ContentInterstitialAdLoader::class.java.getDeclaredField("adLoader").apply { isAccessible = true }.get(ContentInterstitialAdLoader.instance)
            val request = InterstitialAdLoader::class.java.getDeclaredField("request").apply { isAccessible = true }
            // the sixth view, five minutes on, plays the ad; closed (back) before its end, it still lets the screen open and
            // the view stays counted
            AppRun.waitFor("the content ad") { (request.get(loader) as Deferred<*>?)?.isCompleted?.takeIf { it } }
            views.edit().putLong("tv/guide/lastAdPlayed", views.getLong("tv/guide/lastAdPlayed", 0) - 300_000).commit()
            main.navigate(IntentNavigationTarget(Intent(main, EpgDetailActivity::class.java)))
            val closed = Robolectric.buildActivity(FeedAdStandaloneInterstitialActivity::class.java, next()).setup()
            closed.get().finish()
            closed.pause().stop().destroy()
            assertEquals(EpgDetailActivity::class.java.name, next().component!!.className)
            assertEquals(6, count())

            AppRun.waitFor("the content ad") { (request.get(loader) as Deferred<*>?)?.isCompleted?.takeIf { it } }
            views.edit().putLong("tv/guide/lastAdPlayed", views.getLong("tv/guide/lastAdPlayed", 0) - 300_000).commit()
            main.navigate(IntentNavigationTarget(Intent(main, EpgDetailActivity::class.java)))
            val adScreen = next()
            assertEquals(FeedAdStandaloneInterstitialActivity::class.java.name, adScreen.component!!.className)
            val ad = AppRun.open(adScreen, FeedAdStandaloneInterstitialActivity::class.java)
            assertEquals(EpgDetailActivity::class.java.name, next().component!!.className)
            assertTrue(ad.isFinishing)
            assertEquals(0, count())

            // timed out on the device (the config), then with Dora's plan without ads: views are not even counted
            val timeout = app.getSharedPreferences(LocalTimeoutModifier.PREFERENCES, 0)
            timeout.edit().putLong(LocalTimeoutModifier.KEY_TIMEOUT_UNTIL, System.currentTimeMillis() + 3_600_000).commit()
            assertEquals(EpgDetailActivity::class.java.name, open())
            timeout.edit().clear().commit()
            IapRun.login("dora@example.org", "passwort1")
            AppRun.waitFor("Dora's plan") { AdConfig.getInstance().isEnabled(AdType.CONTENT_INTERSTITIAL).takeIf { !it } }
            assertEquals(EpgDetailActivity::class.java.name, open())
            assertEquals(0, count())
        } finally {
            adServer.stop()
        }
    }
}
