package de.cyreno.liveevents.soccer

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.cyreno.android.common.soccer.detail.CheckinItem
import de.cyreno.android.common.soccer.detail.SoccerGameDetailActivity
import de.cyreno.android.common.soccer.detail.SoccerGameDetailOverviewFragment
import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import de.cyreno.android.common.soccer.team.SoccerTeamDetailActivity
import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewFragment
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A game of the schedule opens its detail (with the check-in card); each team's name there opens that team's detail. */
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
        val link = shadowOf(main).nextStartedActivity
        assertEquals(SoccerGameDetailActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val detail = AppRun.open(link, SoccerGameDetailActivity::class.java)

        // The overview has the check-in card of the game.
        val overview = AppRun.waitFor("the game's overview") {
            detail.supportFragmentManager.fragments.filterIsInstance<SoccerGameDetailOverviewFragment>().firstOrNull()
                ?.takeIf { f -> f.view != null && (f.layout.list.adapter as SortedRecyclerViewAdapter<*>).let { a -> (0 until a.itemCount).any { a.getItem(it) is CheckinItem } } }
        }
        assertTrue(overview.isAdded)

        // Each team's name opens its detail.
        for (name in listOf("SV Sued", "Eintracht West")) {
            textView(detail.window.decorView, name).performClick()
            val team = AppRun.open(AppRun.waitFor("the detail of $name") { shadowOf(detail).nextStartedActivity }, SoccerTeamDetailActivity::class.java)
            assertEquals(name, team.title)
            AppRun.waitFor("the overview of $name") {
                team.supportFragmentManager.fragments.filterIsInstance<SoccerTeamDetailOverviewFragment>().firstOrNull()
                    ?.takeIf { f -> f.loadingIndicatorFuture?.isDone == true && f.adapter.itemCount > 0 }
            }
        }
    }
}
