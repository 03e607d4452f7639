package de.cyreno.liveevents.soccer

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.iab.omid.library.feedad.adsession.AdSession
import com.zalnenor.android.min.JsEventBridge
import com.zalnenor.android.min.VpaidWebView
import androidx.core.content.IntentCompat
import de.cyreno.android.common.soccer.detail.CheckinItem
import de.cyreno.android.common.soccer.detail.SoccerGameDetailActivity
import de.cyreno.android.common.soccer.detail.SoccerGameDetailOverviewFragment
import de.cyreno.android.common.soccer.news.NewsAdapter
import de.cyreno.android.common.soccer.news.NewsDetailActivity
import de.cyreno.android.common.soccer.news.NewsFragment
import de.cyreno.android.common.soccer.news.NewsVideoActivity
import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import de.cyreno.android.common.soccer.team.SoccerTeamDetailActivity
import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewFragment
import de.cyreno.android.common.soccer.ui.list_items.AdItem
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.ads.AdRun
import de.cyreno.liveevents.user.UserScreens
import de.cyreno.stubs.adserver.AdServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/**
 * A game of the schedule opens its detail (with the check-in card, shared once checked in; its ad row plays the
 * placement's VPAID ad and leaves the open screen with a plan without ads); each team's name there opens that team's
 * detail, whose news open an article or play a video.
 */
class SoccerGameDetailTest : WholeAppTest() {

    private fun textView(root: View, text: String): TextView =
        AppRun.waitFor("\"$text\"") { (root as ViewGroup).textViewWith(text) }

    private fun ViewGroup.textViewWith(text: String): TextView? = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        .filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    @Test
    fun aScheduledGameOpensItsDetailAndItsTeams() {
        val adServer = AdRun.start(8_000)
        try {
            aScheduledGameOpensItsDetailAndItsTeams(adServer)
        } finally {
            adServer.stop()
        }
    }

    private fun aScheduledGameOpensItsDetailAndItsTeams(adServer: AdServerStandIn) {
        val sessions = AdSession.SESSIONS.size
        val main = AppRun.mainScreen()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_item_soccer_schedule
        val schedule = AppRun.waitFor("the schedule's games") {
            (main.currentFragment as? SoccerScheduleFragment)?.takeIf { it.isDataAvailable && it.scheduleDelegate.adapter.itemCount > 0 }
        }
        val adapter = schedule.scheduleDelegate.adapter
        val position = AppRun.waitFor("game 103") { (0 until adapter.itemCount).firstOrNull { (adapter.getItem(it) as? SoccerScheduleAdapter.GameItem)?.game?.id == 103 } }
        val holder: BaseViewHolder = adapter.onCreateViewHolder(FrameLayout(main), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        holder.itemView.performClick()
        val link = AppRun.waitFor("the game link") { shadowOf(main).nextStartedActivity }
        assertEquals(SoccerGameDetailActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val detail = AppRun.open(link, SoccerGameDetailActivity::class.java)

        // The overview has the check-in card of the game.
        val overview = AppRun.waitFor("the game's overview") {
            detail.supportFragmentManager.fragments.filterIsInstance<SoccerGameDetailOverviewFragment>().firstOrNull()
                ?.takeIf { f -> f.view != null && (f.layout.list.adapter as SortedRecyclerViewAdapter<*>).let { a -> (0 until a.itemCount).any { a.getItem(it) is CheckinItem } } }
        }
        assertTrue(overview.isAdded)

        // Logged in (Dora, whose plan ends the ads: the overview's ad row leaves the open screen), a neutral check-in shows
        // the share button; sharing hands the game's text to the chooser.
        val rows = { (overview.layout.list.adapter as SortedRecyclerViewAdapter<*>).let { a -> (0 until a.itemCount).map { a.getItem(it) } } }
        val checkin = rows().filterIsInstance<CheckinItem>().single()

        // Its ad row plays the game detail's placement, a VPAID ad, in the ad SDK's FeedAdView: the ad's bridge page
        // (whose script the WebView here does not run, so the test reports for it) plays it to its end; its trackers
        // arrive with their macros filled, its events at the ad server, and its OMID session starts, reports and ends.
        val adRow = rows().indexOfFirst { it is AdItem }
        overview.layout.list.scrollToPosition(adRow)
        val page = AppRun.waitFor("the VPAID ad's page") { AdRun.find(overview.layout.list.findViewHolderForAdapterPosition(adRow)?.itemView, VpaidWebView::class.java) }
        val bridge = shadowOf(page).getJavascriptInterface("FAVpaidApi") as JsEventBridge
        // the OMID JS loads in the background
        AppRun.waitFor("the ad's OMID session") { (AdSession.SESSIONS.size > sessions).takeIf { it } }
        for (state in listOf("\"loading\"", "\"ready\"", "\"playing\",\"impression\":true,\"duration\":8000,\"progress\":0,\"volume\":1",
                "\"playing\",\"duration\":8000,\"progress\":8000,\"complete\":true,\"volume\":1")) {
            bridge.onAssetUpdate("{\"playbackState\":$state}")
            shadowOf(Looper.getMainLooper()).idle()
        }
        AppRun.waitFor("the ad's trackers") { adServer.tracked.containsAll(listOf("gamedetail-android/impression", "gamedetail-android/complete")).takeIf { it } }
        assertTrue(adServer.queries.toString(), adServer.queries["track/gamedetail-android/complete"]!!.matches(Regex("cb=\\d+&sid=[0-9a-f-]{36}")))
        AppRun.waitFor("the ad's events at the ad server") { adServer.nativeEvents.any { it.klass == "complete" }.takeIf { it } }
        val omid = AdSession.SESSIONS[sessions]
        assertEquals("stand-in-verifier", omid.context.verificationScriptResources[0].vendorKey)
        AppRun.waitFor("the OMID session's end") { omid.finished.takeIf { it } }
        // the volume the ad reports reaches its view, whose player takes it
        assertEquals(listOf("sessionStart", "loaded skippable 8000.0 STANDALONE", "impression", "volumeChange 1.0", "start", "firstQuartile",
            "midpoint", "thirdQuartile", "complete", "sessionFinish"), omid.events.toList())
        UserScreens.login("dora@example.org", "passwort1")
        AppRun.waitFor("the ad row gone") { rows().none { it is AdItem }.takeIf { it } }
        // the check-in card, bound before the check-in, shows its share button once the neutral check-in is in
        val cards = overview.layout.list.adapter as SortedRecyclerViewAdapter<*>
        val at = rows().indexOf(checkin)
        val card = cards.onCreateViewHolder(FrameLayout(detail), cards.getItemViewType(at)) as BindingBaseViewHolder
        cards.onBindViewHolder(card, at)
        card.binding.executePendingBindings()
        val share = card.itemView.findViewById<View>(R.id.share)
        assertEquals(View.GONE, share.visibility)
        checkin.onTeamSelectedListener.accept(0)
        UserScreens.until("the neutral check-in") { checkin.showShareButton.get() == View.VISIBLE }
        AppRun.waitFor("the card's share button") { card.binding.executePendingBindings(); (share.visibility == View.VISIBLE).takeIf { it } }
        checkin.onShareClickListener.run()
        val chooser = AppRun.waitFor("the share chooser") { shadowOf(detail).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("SV Sued") && text.contains("Eintracht West"))

        // Each team's name opens its detail.
        val teams = HashMap<String, SoccerTeamDetailActivity>()
        for (name in listOf("SV Sued", "Eintracht West")) {
            textView(detail.window.decorView, name).performClick()
            val team = AppRun.open(AppRun.waitFor("the detail of $name") { shadowOf(detail).nextStartedActivity }, SoccerTeamDetailActivity::class.java)
            assertEquals(name, team.title)
            teams[name] = team
            AppRun.waitFor("the overview of $name") {
                team.supportFragmentManager.fragments.filterIsInstance<SoccerTeamDetailOverviewFragment>().firstOrNull()
                    ?.takeIf { f -> f.loadingIndicatorFuture?.isDone == true && f.adapter.itemCount > 0 }
            }
        }

        // The first team's news tab: an article opens its detail, a video plays in the video screen (the source nearest
        // the screen's size).
        val sued = teams.getValue("SV Sued")
        sued.viewPager.currentItem = 1
        val news = AppRun.waitFor("the team's news") {
            sued.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().firstOrNull()?.adapter?.takeIf { it.itemCount >= 2 }
        }
        fun tap(card: Class<*>): Intent {
            val position = (0 until news.itemCount).first { card.isInstance(news.getItem(it)) }
            val holder = news.onCreateViewHolder(FrameLayout(sued), news.getItemViewType(position))
            news.onBindViewHolder(holder, position)
            (holder as BindingBaseViewHolder).binding.executePendingBindings()
            holder.itemView.performClick()
            return AppRun.waitFor("the news screen") { shadowOf(sued).nextStartedActivity }
        }
        val article = AppRun.open(tap(NewsAdapter.ArticleNewsAdapterItem::class.java), NewsDetailActivity::class.java)
        textView(article.window.decorView, "FC Nord gewinnt das Nordderby")
        val video = AppRun.open(tap(NewsAdapter.VideoNewsAdapterItem::class.java), NewsVideoActivity::class.java)
        val player = shadowOf(video.binding.vidNewsVideo)
        assertEquals("https://media.example/news/sn-2-360.mp4", player.videoPath)
        video.binding.butPlay.performClick()
        assertEquals(ShadowVideoView.START, player.currentVideoState)
    }
}
