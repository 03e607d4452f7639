package de.cyreno.liveevents.ads

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnenor.android.FeedAdView
import de.cyreno.android.common.ads.mobile.ui.AdMediationLayout
import de.cyreno.android.common.livetv.ui.overview.LiveStreamChannelsOverviewAdapter
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import de.cyreno.android.common.soccer.competitions.CompetitionDetailActivity
import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.findList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A list's ad in its row: counts down, a tap opens its click, it pauses while its tab is hidden, and its end empties only its own row. */
class ListAdPlaybackTest : WholeAppTest() {
    @Test
    fun theLiveTvAdCountsDownOpensItsClickPausesWhileHiddenAndEndsOnlyItsOwnRow() {
        val adServer = AdRun.start(8_000)
        try {
            val main = AppRun.mainScreen()
            val live = main.currentFragment as LiveTvOverviewFragment
            val slot = AppRun.waitFor("an ad slot") { live.adapter.items.indexOfFirst { it is LiveStreamChannelsOverviewAdapter.AdItem }.takeIf { it >= 0 } }
            val row = AppRun.rowOnScreen("the ad row", live.binding.list, slot)
            val ad = AppRun.waitFor("the ad in its row") { AdRun.find(row, FeedAdView::class.java) }
            val liveRow = AdRun.find(row, AdMediationLayout::class.java)!!
            val session = AppRun.waitFor("the ad playing") { adServer.nativeEvents.firstOrNull { it.klass == "start" }?.sessionId }
            val events = { adServer.nativeEvents.count { it.sessionId == session } }

            // its countdown counts down; a tap opens its click URL and calls its click tracker
            val countdown = ad.countdown.text.toString()
            AppRun.waitFor("the countdown going on") { (ad.countdown.isShown && ad.countdown.text.toString() != countdown).takeIf { it } }
            ad.performClick()
            assertEquals(Uri.parse("https://www.example.com/mobile"), shadowOf(main).nextStartedActivity.data)
            AppRun.waitFor("the click tracker") { adServer.tracked.contains("mobile-android/click").takeIf { it } }

            // another tab: the ad pauses, none of its events while it is hidden
            val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
            tabs.selectedItemId = R.id.navigation_item_soccer_schedule
            val schedule = AppRun.waitFor("the schedule") { (main.currentFragment as? SoccerScheduleFragment)?.takeIf { it.isDataAvailable } }
            val sent = events()
            repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            assertEquals(sent, events())

            // a competition's news plays its own ad in its row while the live TV ad, shown again, ends first: that end empties
            // only the live TV row, the news row plays on to its own end
            val league = schedule.scheduleDelegate.adapter.let { a -> (0 until a.itemCount).map { a.getItem(it) } }
                .filterIsInstance<SoccerScheduleAdapter.CompetitionHeaderItem>().first { it.competition.id == 1 }.competition
            val competition = AppRun.open(Intent(app, CompetitionDetailActivity::class.java).putExtra("competition", league), CompetitionDetailActivity::class.java)
            competition.viewPager.setCurrentItem(2, false)
            val news = AppRun.waitFor("the news") { competition.newsFragment.get().view?.findList()?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
            val newsSlot = AppRun.waitFor("the news' ad slot") { (0 until news.adapter!!.itemCount).firstOrNull { news.adapter!!.getItemViewType(it) == R.id.view_type_default_mobile_ad } }
            val newsRow = AppRun.waitFor("the news' ad row") { AdRun.find(AppRun.rowOnScreen("the news' ad row", news, newsSlot), AdMediationLayout::class.java)?.takeIf { it.childCount > 0 } }
            tabs.selectedItemId = R.id.navigation_item_livetv
            AppRun.rowOnScreen("the ad row shown again", live.binding.list, slot)
            AppRun.waitFor("the live TV ad's end") { adServer.nativeEvents.any { it.sessionId == session && it.klass == "complete" }.takeIf { it } }
            AppRun.waitFor("the live TV row emptied") { (liveRow.childCount == 0).takeIf { it } }
            assertEquals(1, newsRow.childCount)
            AppRun.waitFor("the news ad's end") { (newsRow.childCount == 0).takeIf { it } }
            // its complete event reaches the ad server after the row's end
            AppRun.waitFor("the news ad's complete event") { (adServer.nativeEvents.count { it.klass == "complete" } == 2).takeIf { it } }
        } finally {
            adServer.stop()
        }
    }
}
