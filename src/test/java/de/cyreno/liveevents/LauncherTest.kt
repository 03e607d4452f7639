package de.cyreno.liveevents

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import com.zalnenor.android.core.FeedAdInitContentProvider
import de.cyreno.android.common.ads.feedad.FeedAdStandaloneInterstitialActivity
import de.cyreno.android.common.app.AppStatistics
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import androidx.preference.PreferenceManager
import de.cyreno.android.common.paywall.PaywallFragment
import de.cyreno.android.common.paywall.TESTMODE_SESSION
import de.cyreno.android.common.ui.activities.SCENE
import de.cyreno.em2016.R
import de.cyreno.liveevents.activities.TALMainActivity
import de.cyreno.stubs.adserver.AdServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** The launcher opens the main screen through its gates (each whole-app test class runs in a JVM of its own; its tests share the process). */
class LauncherTest : WholeAppTest() {
    @Test
    fun launcherOpensTheMainScreenOnLiveTv() {
        AppRun.consentGiven()
        // a first start: no pre-app ad
        val opened = AppRun.appStart()
        assertEquals(listOf(TALMainActivity::class.java.name), opened.map { it.component!!.className })
        val main = AppRun.open(opened[0], TALMainActivity::class.java)
        assertEquals(2131296984L, main.activeItemId)
        assertTrue(main.currentFragment is LiveTvOverviewFragment)
    }

    @Test
    fun withoutConsentThePaywallShowsAlsoInTestModeAndItsConsentFormLeadsToTheMainScreen() {
        // test mode narrows the ads to the app's own; the paywall holds
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("testmode", true).commit()
        TESTMODE_SESSION.invalidate()
        val start = AppRun.launch()
        AppRun.waitFor("the paywall scene") { start.scene.value.takeIf { it == SCENE.PAYWALL } }
        val paywall = start.supportFragmentManager.findFragmentByTag(PaywallFragment.TAG)!!
        assertTrue(paywall.requireView().isShown)
        paywall.requireView().findViewById<View>(R.id.btnContinueWithoutPurchase).performClick()
        val form = AppRun.waitFor("the consent form") { ShadowAlertDialog.getLatestAlertDialog() }
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf(TALMainActivity::class.java.name), AppRun.finish(start).map { it.component!!.className })
        TESTMODE_SESSION.invalidate()
    }

    @Test
    fun aLaterStartPlaysThePreAppAdsBeforeTheMainScreen() {
        val adServer = AdServerStandIn.start(Uri.parse(app.getString(R.string.feedad_api_base_url)).port, File("stubs/adserver/data"))
        try {
            AppRun.consentGiven()
            AppStatistics.singleton.getInstance(app).preferences.edit().putInt("currentAppStarts", 2).commit()
            // the ad SDK's provider, which the system creates with the process
            AppRun.startProcess()
            Robolectric.buildContentProvider(FeedAdInitContentProvider::class.java).create("${app.packageName}.FeedAdInitContentProvider")
            // the device's player: every media file plays 15 s
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(15_000, 0) }

            val start = AppRun.launch()
            val adIntent = AppRun.waitFor("the pre-app ad") { shadowOf(start).nextStartedActivity }
            assertEquals(FeedAdStandaloneInterstitialActivity::class.java.name, adIntent.component!!.className)
            val ads = AppRun.open(adIntent, FeedAdStandaloneInterstitialActivity::class.java)
            // both ads of the placement play one after the other in the same screen
            assertEquals(listOf(TALMainActivity::class.java.name), AppRun.finish(start).map { it.component!!.className })
            assertTrue(ads.isFinishing)
        } finally {
            adServer.stop()
        }
    }
}
