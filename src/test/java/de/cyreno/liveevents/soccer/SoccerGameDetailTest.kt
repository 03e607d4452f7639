package de.cyreno.liveevents.soccer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import de.cyreno.liveevents.user.UserScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/**
 * A game of the schedule opens its detail (with the check-in card, shared once checked in; its ad row leaves the open
 * screen with a plan without ads); each team's name there opens that team's detail, whose news open an article or play
 * a video.
 */
class SoccerGameDetailTest : WholeAppTest() {

    private fun textView(root: View, text: String): TextView =
        AppRun.waitFor("\"$text\"") { (root as ViewGroup).textViewWith(text) }

    private fun ViewGroup.textViewWith(text: String): TextView? = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        .filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    @Test
    fun aScheduledGameOpensItsDetailAndItsTeams() {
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
        assertTrue(rows().any { it is AdItem })
        UserScreens.login("dora@example.org", "passwort1")
        AppRun.waitFor("the ad row gone") { rows().none { it is AdItem }.takeIf { it } }
        checkin.onTeamSelectedListener.accept(0)
        UserScreens.until("the neutral check-in") { checkin.showShareButton.get() == View.VISIBLE }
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
