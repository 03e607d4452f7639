package de.cyreno.liveevents.ads

import android.net.Uri
import com.zalnenor.android.core.FeedAdCore
import de.cyreno.android.common.ads.feedad.FeedAdStandaloneInterstitialActivity
import de.cyreno.android.common.app.AppStatistics
import de.cyreno.android.common.app.UUIDManager
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.ProcessStartTestRunner
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.activities.TALMainActivity
import de.cyreno.stubs.adserver.AdServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** The ad SDK as the app's process starts it: the system creates its provider, then the application sets its config and inits it. */
@RunWith(ProcessStartTestRunner::class)
class AdSdkStartTest : WholeAppTest() {
    @Test
    fun theAppStartInitializesTheSdkThatThenPlaysTheAdsOfTheServer() {
        // BaseApplication.onCreate has run: the config carries the device's id, init took the app's token
        val core = FeedAdCore.getInstance()
        assertTrue(core.initialized)
        assertEquals(UUIDManager.getInstance(app).uuid, core.config.userId)

        val adServer = AdServerStandIn.start(Uri.parse(app.getString(R.string.feedad_api_base_url)).port, File("stubs/adserver/data"))
        try {
            // a later start: the pre-app ads, both ads of the placement
            AppRun.consentGiven()
            AppStatistics.singleton.getInstance(app).preferences.edit().putInt("currentAppStarts", 2).commit()
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(15_000, 0) }
            val start = AppRun.launch()
            val adIntent = AppRun.waitFor("the pre-app ad") { shadowOf(start).nextStartedActivity }
            AppRun.open(adIntent, FeedAdStandaloneInterstitialActivity::class.java)
            assertEquals(listOf(TALMainActivity::class.java.name), AppRun.finish(start).map { it.component!!.className })
            val completed = listOf("preapp-android-1/complete", "preapp-android-2/complete")
            AppRun.waitFor("both ads completed at the ad server") { adServer.tracked.containsAll(completed).takeIf { it } }
            // with the macros of their URLs filled (the placement's query: its tag's placeholder, position and session)
            assertTrue(adServer.queries.toString(), adServer.queries["track/preapp-android-1/complete"]!!.matches(Regex("cb=\\d+&pos=4&sid=[0-9a-f-]{36}&v=-1&site=em2016")))
        } finally {
            adServer.stop()
        }
    }
}
