package de.cyreno.liveevents.ads

import com.zalnenor.android.FeedAdView
import android.content.Intent
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.common.ads.config.AdConfig
import de.cyreno.android.common.ads.config.AdType
import de.cyreno.android.common.ads.config.LocalTimeoutModifier
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.cyreno.android.common.ads.mobile.ui.AdMediationLayout
import de.cyreno.android.common.ads.mobile.ui.MobileAdItem
import de.cyreno.android.common.epg.ui.fragments.EpgFragment
import de.cyreno.android.common.epg.ui.fragments.EpgTippsFragment
import de.cyreno.android.common.soccer.competitions.CompetitionDetailActivity
import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import de.cyreno.em2016.R
import de.cyreno.android.common.app.AppStatistics
import de.cyreno.android.common.livetv.ui.overview.LiveStreamChannelsOverviewAdapter
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import de.cyreno.android.common.paywall.TESTMODE_SESSION
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.activities.TALMainActivity
import de.cyreno.liveevents.iap.IapRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The ads of the lists (live TV, tips, guide, soccer schedule, news): off while ads are timed out on the device (no pre-app ad either), on after, off with a plan without ads; test mode lets only in-house ads through. */
class InListAdsTest : WholeAppTest() {
    @Test
    fun theLiveTvListShowsAdsOnlyWithoutTimeoutAndWithoutAPlanThatEndsThem() {
        val adServer = AdRun.start(8_000)
        try {
            // a later start while ads are timed out on this device (the config): no pre-app ad, no ad slots
            AppStatistics.singleton.getInstance(app).preferences.edit().putInt("currentAppStarts", 2).commit()
            val timeout = app.getSharedPreferences(LocalTimeoutModifier.PREFERENCES, 0)
            timeout.edit().putLong(LocalTimeoutModifier.KEY_TIMEOUT_UNTIL, System.currentTimeMillis() + 3_600_000).commit()
            val opened = AppRun.appStart()
            assertEquals(listOf(TALMainActivity::class.java.name), opened.map { it.component!!.className })
            val screen = Robolectric.buildActivity(TALMainActivity::class.java, opened[0]).setup()
            val live = screen.get().currentFragment as LiveTvOverviewFragment
            val slots = { live.adapter.items.indices.filter { live.adapter.items[it] is LiveStreamChannelsOverviewAdapter.AdItem } }
            AppRun.waitFor("channels") { live.adapter.itemCount.takeIf { it > 0 } }
            assertEquals(emptyList<Int>(), slots())

            // the timeout is over when the screen returns: the list makes room for ads, a slot shows the placement's ad
            timeout.edit().clear().commit()
            screen.pause().resume()
            val first = AppRun.waitFor("ad slots") { slots().firstOrNull() }
            live.binding.list.scrollToPosition(first)
            val ad = AppRun.waitFor("the ad in its slot") {
                AdRun.find(live.binding.list.findViewHolderForAdapterPosition(first)?.itemView, FeedAdView::class.java)
            }
            assertEquals("mobile-android", ad.placementId)
            AppRun.waitFor("the ad playing") { adServer.tracked.contains("mobile-android/start").takeIf { it } }
            assertEquals(1, AdRun.find(live.binding.list.findViewHolderForAdapterPosition(first)?.itemView, AdMediationLayout::class.java)!!.childCount)

            // test mode (the debug screen's switch; the session keeps its answer until the switch invalidates it) lets
            // only the app's own in-house ads through the config
            val testMode = PreferenceManager.getDefaultSharedPreferences(app).edit()
            testMode.putBoolean(app.getString(R.string.prefTestModeOverride), true).commit()
            TESTMODE_SESSION.invalidate()
            assertEquals(listOf(AdType.IN_HOUSE), AdType.values().filter { AdConfig.getInstance().isEnabled(it) })
            testMode.putBoolean(app.getString(R.string.prefTestModeOverride), false).commit()
            TESTMODE_SESSION.invalidate()

            // the tips' list puts its ad rows among the broadcasts
            val tabs = screen.get().findViewById<BottomNavigationView>(R.id.bottomNavigation)
            tabs.selectedItemId = R.id.navigation_item_tipps
            val tips = AppRun.waitFor("the tips") { screen.get().currentFragment as? EpgTippsFragment }
            val rows = { tips.adapter.items.filterIsInstance<MobileAdItem>() }
            assertEquals("mobile-android", AppRun.waitFor("ad rows") { rows().firstOrNull() }.mediationId)

            // so do the guide (from its 6th row), the soccer schedule (after two games of one day and competition) and a
            // competition's news (after two news)
            val adRows = { list: RecyclerView.Adapter<*>? -> (0 until (list?.itemCount ?: 0)).count { list!!.getItemViewType(it) == R.id.view_type_default_mobile_ad } }
            tabs.selectedItemId = R.id.navigation_item_epg
            val guide = AppRun.waitFor("the guide") { screen.get().currentFragment as? EpgFragment }
            AppRun.waitFor("the guide's ad row") { adRows(guide.listAdapter).takeIf { it > 0 } }
            tabs.selectedItemId = R.id.navigation_item_soccer_schedule
            val schedule = AppRun.waitFor("the schedule") { (screen.get().currentFragment as? SoccerScheduleFragment)?.takeIf { it.isDataAvailable } }
            AppRun.waitFor("the schedule's ad row") { adRows(schedule.scheduleDelegate.adapter).takeIf { it > 0 } }
            val games = schedule.scheduleDelegate.adapter.let { a -> (0 until a.itemCount).map { a.getItem(it) } }
            val league = games.filterIsInstance<SoccerScheduleAdapter.CompetitionHeaderItem>().first { it.competition.id == 1 }.competition
            val competition = AppRun.open(Intent(app, CompetitionDetailActivity::class.java).putExtra("competition", league), CompetitionDetailActivity::class.java)
            competition.viewPager.currentItem = 2
            val news = { competition.newsFragment.get().adapter }
            AppRun.waitFor("the news' ad row") { adRows(news()).takeIf { it > 0 } }

            // Dora's plan without ads takes them out of the open lists, and the slots out of live TV
            IapRun.login("dora@example.org", "passwort1")
            AppRun.waitFor("ad rows gone") { rows().isEmpty().takeIf { it } }
            AppRun.waitFor("all lists' ad rows gone") { (adRows(guide.listAdapter) + adRows(schedule.scheduleDelegate.adapter) + adRows(news()) == 0).takeIf { it } }
            tabs.selectedItemId = R.id.navigation_item_livetv
            AppRun.waitFor("ad slots gone") { slots().isEmpty().takeIf { it } }
        } finally {
            adServer.stop()
        }
    }
}
