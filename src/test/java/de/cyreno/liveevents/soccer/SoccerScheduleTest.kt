package de.cyreno.liveevents.soccer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.common.soccer.competitions.CompetitionDetailActivity
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayAdapter
import de.cyreno.android.common.soccer.competitions.CompetitionGroupAdapter
import de.cyreno.android.common.soccer.competitions.CompetitionSelectionActivity
import de.cyreno.android.common.soccer.competitions.CompetitionTableAdapter
import de.cyreno.android.common.soccer.news.NewsAdapter
import de.cyreno.android.common.soccer.schedule.SoccerLiveTvScheduleActivity
import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import de.cyreno.android.common.soccer.schedule.SoccerTeamScheduleActivity
import de.cyreno.android.common.soccer.settings.SoccerSettings
import de.cyreno.android.common.soccer.team.SoccerTeamDetailActivity
import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewFragment
import de.cyreno.android.common.soccer.ui.list_items.NewsContentItem
import de.cyreno.android.common.soccer.ui.list_items.NextGamesPagerItem
import de.cyreno.android.common.soccer.ui.list_items.TableLinkItem
import de.cyreno.android.common.soccer.views.SoccerTableExcerptView
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity
import de.cyreno.android.common.user.ActingUser
import de.cyreno.liveevents.user.UserScreens
import de.cyreno.android.common.databinding.ItemMyteamNextGamePagerBinding
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The soccer schedule's tab and what it reaches: games on live TV, the competition filter, a competition's gamedays and table, a team of the table and its games. */
class SoccerScheduleTest : WholeAppTest() {

    private fun SoccerScheduleAdapter.items() = (0 until itemCount).map { getItem(it) }

    private fun SoccerScheduleAdapter.game(id: Int) =
        items().filterIsInstance<SoccerScheduleAdapter.GameItem>().firstOrNull { it.game.id == id }

    /** Picks a menu item of the main screen's toolbar as a tap does. */
    private fun NavigationFragmentActivity.menuItem(id: Int): Intent {
        val menu = findViewById<Toolbar>(R.id.toolbar).menu
        assertTrue(menu.performIdentifierAction(id, 0))
        return AppRun.waitFor("the screen of menu item $id") { shadowOf(this).nextStartedActivity }
    }

    /** The filter's "done" as the main screen receives it. */
    private fun NavigationFragmentActivity.filtered() {
        val request = shadowOf(this).nextStartedActivityForResult!!
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    /** Opens the filter from the schedule, sets the cup's box to [shown] and picks "done". */
    private fun NavigationFragmentActivity.showCup(shown: Boolean) {
        val filter = AppRun.open(menuItem(R.id.menu_item_soccer_filter), CompetitionSelectionActivity::class.java)
        layout(filter.selectionView)
        val cup = filter.selectionView.getChildAt(1) as CheckBox
        if (cup.isChecked != shown) cup.performClick()
        filter.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_done))
        filtered()
    }

    private fun SoccerScheduleFragment.showsCup(shown: Boolean) = AppRun.waitFor("the schedule with the cup shown: $shown") {
        takeIf { it.isDataAvailable && it.scheduleDelegate.adapter.game(103) != null && (it.scheduleDelegate.adapter.game(301) != null) == shown }
    }

    /** The news tab's news ids (not its ad rows), once loaded. */
    private fun news(detail: CompetitionDetailActivity): List<Long> {
        detail.viewPager.currentItem = 2
        val news = AppRun.waitFor("the news tab") { detail.newsFragment.get().adapter?.takeIf { it.itemCount > 0 } }
        return (0 until news.itemCount).map { news.getItem(it) }.filter { it !is NewsAdapter.AdItem }.map { it.newsItem.id }
    }

    private fun layout(view: View) {
        AppRun.waitFor("layout") { true }
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Test
    fun scheduleReachesTheLiveTvGamesTheFilterACompetitionAndATeam() {
        val main = AppRun.mainScreen()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_item_soccer_schedule
        val schedule = AppRun.waitFor("the schedule's games") {
            (main.currentFragment as? SoccerScheduleFragment)?.takeIf { it.isDataAvailable && it.scheduleDelegate.adapter.game(103) != null }
        }
        // One partner-app banner per competition: a further page of games (as the paging hands it on) keeps them.
        val banners = { schedule.scheduleDelegate.adapter.items().filterIsInstance<SoccerScheduleAdapter.FFConversionItem>().map { it.competitionId }.sorted() }
        assertEquals(listOf(1, 3), banners())
        schedule.scheduleDelegate.gameConsumer!!.accept(schedule.scheduleDelegate.adapter.items().filterIsInstance<SoccerScheduleAdapter.GameItem>().map { it.game })
        assertEquals(listOf(1, 3), banners())

        // A game's tap opens it through the app navigation, counted toward the soccer screens' content interstitial.
        val views = { app.getSharedPreferences("CONTENT_INTERSTITIAL", 0).getInt("soccer/main/screenViews", 0) }
        val gameItem = schedule.scheduleDelegate.adapter.game(103)!!
        val gameHolder: BaseViewHolder = schedule.scheduleDelegate.adapter.onCreateViewHolder(schedule.list, gameItem.viewType)
        schedule.scheduleDelegate.adapter.onBindViewHolder(gameHolder, schedule.scheduleDelegate.adapter.items().indexOf(gameItem))
        gameHolder.itemView.performClick()
        assertEquals("cfl://g/1/12/13", AppRun.waitFor("the game") { shadowOf(main).nextStartedActivity }.dataString)
        assertEquals(1, views())

        // Games on live TV: yesterday's game is over; tomorrow's cup game and a later league game on live channels stay.
        val liveTv = AppRun.open(main.menuItem(R.id.navigation_item_soccer_livetv), SoccerLiveTvScheduleActivity::class.java)
        AppRun.waitFor("the live-TV games") { liveTv.takeIf { it.isDataAvailable && it.scheduleDelegate.adapter.game(301) != null && it.scheduleDelegate.adapter.game(105) != null } }
        assertEquals("zdf", liveTv.scheduleDelegate.adapter.game(301)!!.channel.id)
        assertNull(liveTv.scheduleDelegate.adapter.game(101))
        // the first game row (today's while it is on, else tomorrow's) shows on the screen among other rows (each row as tall as
        // its content; on a month's last evening the month's partner-app banners above it can push its end below the screen)
        val liveTvList = liveTv.scheduleDelegate.list!!
        AppRun.waitFor("the first game on the screen") {
            val first = liveTv.scheduleDelegate.adapter.items().indexOfFirst { it is SoccerScheduleAdapter.GameItem }
            liveTvList.findViewHolderForAdapterPosition(first)?.itemView?.takeIf { it.top < liveTvList.height }
        }
        assertTrue(liveTvList.childCount > 2)

        // The filter lists the schedule's competitions checked; the cup unchecked and "done" excludes it.
        val filter = AppRun.open(main.menuItem(R.id.menu_item_soccer_filter), CompetitionSelectionActivity::class.java)
        val list = filter.selectionView
        layout(list)
        assertEquals(2, list.childCount)
        assertTrue((list.getChildAt(0) as CheckBox).isChecked && (list.getChildAt(1) as CheckBox).isChecked)
        val competitions = filter.intent.getParcelableArrayListExtra<SoccerCompetition>("competitions")!!.sortedBy { it.position }
        (list.getChildAt(1) as CheckBox).performClick()
        layout(list)
        // The last checked competition can't be unchecked.
        (list.getChildAt(0) as CheckBox).performClick()
        layout(list)
        assertTrue((list.getChildAt(0) as CheckBox).isChecked)
        assertFalse((list.getChildAt(1) as CheckBox).isChecked)
        filter.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_done))
        assertTrue(filter.isFinishing)
        val store = SoccerSettings.singleton.getInstance(app).store
        assertTrue(store.isExcludedCompetition(competitions[1]))
        assertFalse(store.isExcludedCompetition(competitions[0]))
        // The schedule takes the filter's result and loads again without the cup's games.
        main.filtered()
        AppRun.waitFor("the schedule without the cup") { schedule.takeIf { it.isDataAvailable && it.scheduleDelegate.adapter.game(301) == null && it.scheduleDelegate.adapter.game(103) != null } }
        assertEquals(listOf(1), banners())

        // A league header's gameday button opens the competition's gamedays: its games under their gamedays.
        val adapter = schedule.scheduleDelegate.adapter
        val header = adapter.items().filterIsInstance<SoccerScheduleAdapter.CompetitionHeaderItem>().first { it.competition.id == 1 && it.gamedayNumber > 0 }
        val holder: BaseViewHolder = adapter.onCreateViewHolder(schedule.list, header.viewType)
        adapter.onBindViewHolder(holder, adapter.items().indexOf(header))
        holder.itemView.findViewById<View>(R.id.btnGameday).performClick()
        val detail = AppRun.open(shadowOf(app).nextStartedActivity, CompetitionDetailActivity::class.java)
        val gamedays = AppRun.waitFor("the gameday list") {
            detail.gamedayFragment.get().adapter.takeIf { a -> (0 until a.itemCount).any { (a.getItem(it) as? CompetitionGamedayAdapter.GameItem)?.game?.id == 103 } }
        }
        val items = (0 until gamedays.itemCount).map { gamedays.getItem(it) }
        val games = items.filterIsInstance<CompetitionGamedayAdapter.GameItem>().map { it.game.id }
        assertTrue(games.toString(), games.containsAll(listOf(101, 102, 103)) && 301 !in games)
        assertTrue(items.filterIsInstance<CompetitionGamedayAdapter.HeaderItem>().map { it.gameday }.containsAll(listOf(1, 2)))
        // Loading a gameday again keeps its one header.
        gamedays.addGames(items.filterIsInstance<CompetitionGamedayAdapter.GameItem>().map { it.game })
        assertEquals(items.size, gamedays.itemCount)

        // The league's news tab: its competition's news, newest first.
        assertEquals(listOf(4L, 2L, 1L), news(detail))

        // The cup (group_cup): groups instead of a table, its game under its gameday, its own news.
        val cup = AppRun.open(Intent(app, CompetitionDetailActivity::class.java).putExtra("competition", competitions[1]), CompetitionDetailActivity::class.java)
        assertEquals(3, cup.viewPager.adapter!!.count)
        val groups = AppRun.waitFor("the cup's groups") { cup.groupsFragment.get().adapter.takeIf { it.itemCount > 0 } }
        assertEquals(setOf("A" to 11, "A" to 12), (0 until groups.itemCount).mapNotNull { groups.getItem(it) as? CompetitionGroupAdapter.TeamItem }.map { it.group to it.team.teamId }.toSet())
        // opened without a gameday, the tab loads the current month's games: tomorrow's cup game unless tomorrow is in the next month
        val cupGames = if (DateTime().plusDays(1).monthOfYear == DateTime().monthOfYear) listOf(301) else emptyList()
        val cupDays = AppRun.waitFor("the cup's gamedays") {
            cup.gamedayFragment.get().takeIf { it.isDataAvailable }?.adapter?.takeIf { it.itemCount > 0 || cupGames.isEmpty() }
        }
        assertEquals(cupGames, (0 until cupDays.itemCount).mapNotNull { (cupDays.getItem(it) as? CompetitionGamedayAdapter.GameItem)?.game?.id })
        assertEquals(listOf(3L), news(cup))

        // A team of the league's table opens its detail: next games, the table around it and its news.
        val table = AppRun.waitFor("the table") { detail.tableFragment.get().adapter.takeIf { it.itemCount > 0 } }
        val row = (0 until table.itemCount).first { (table.getItem(it) as? CompetitionTableAdapter.TeamItem)?.team?.teamId == 11 }
        val rowHolder: BaseViewHolder = table.onCreateViewHolder(FrameLayout(detail), table.getItemViewType(row))
        table.onBindViewHolder(rowHolder, row)
        rowHolder.itemView.performClick()
        val team = AppRun.open(shadowOf(app).nextStartedActivity, SoccerTeamDetailActivity::class.java)
        assertEquals("FC Nord", team.title)
        val overview = AppRun.waitFor("the team's overview") {
            team.supportFragmentManager.fragments.filterIsInstance<SoccerTeamDetailOverviewFragment>().firstOrNull()
                ?.takeIf { f -> f.loadingIndicatorFuture?.isDone == true }
        }
        val cards = (0 until overview.adapter.itemCount).map { overview.adapter.getItem(it) }
        val nextGames = cards.filterIsInstance<NextGamesPagerItem>().single().adapter.gamesTeamsBroadcasts
        assertEquals(listOf(101, 301, 104, 105, 108), nextGames.map { it.gameTeams.game.id })
        assertEquals("zdf", nextGames[1].broadcast!!.channel.id)
        // the table card shows the league's rows; a row opens its team
        val tableCard = overview.adapter.onCreateViewHolder(FrameLayout(team), overview.adapter.getItemViewType(cards.indexOf(cards.filterIsInstance<TableLinkItem>().single())))
        overview.adapter.onBindViewHolder(tableCard, cards.indexOf(cards.filterIsInstance<TableLinkItem>().single()))
        (tableCard as BindingBaseViewHolder).binding.executePendingBindings()
        val excerpt = tableCard.itemView.findViewById<SoccerTableExcerptView>(R.id.tableExcerpt)
        assertTrue(excerpt.childCount > 2)
        excerpt.getChildAt(excerpt.childCount - 1).performClick()
        assertEquals(SoccerTeamDetailActivity::class.java.name, shadowOf(team).nextStartedActivity.component!!.className)
        // the team's two news
        assertEquals(2, cards.filterIsInstance<NewsContentItem>().single().adapter.itemCount)

        // The next games' link opens all the team's games on TV: not the other teams' game of today.
        val next = cards.filterIsInstance<NextGamesPagerItem>().single()
        val card = overview.adapter.onCreateViewHolder(FrameLayout(team), overview.adapter.getItemViewType(cards.indexOf(next))) as BindingBaseViewHolder
        overview.adapter.onBindViewHolder(card, cards.indexOf(next))
        (card.binding as ItemMyteamNextGamePagerBinding).onTableLinkClickListener!!.onClick(card.itemView)
        val teamGames = AppRun.open(shadowOf(team).nextStartedActivity, SoccerTeamScheduleActivity::class.java)
        assertEquals("FC Nord", teamGames.supportActionBar!!.title)
        AppRun.waitFor("the team's games") { teamGames.takeIf { it.isDataAvailable && it.scheduleDelegate.adapter.game(301) != null } }
        assertNull(teamGames.scheduleDelegate.adapter.game(103))
        // Without a team (an intent that lacks it) the team schedule lists no games and no title.
        val noTeam = AppRun.open(Intent(app, SoccerTeamScheduleActivity::class.java), SoccerTeamScheduleActivity::class.java)
        AppRun.waitFor("the schedule without a team") { noTeam.takeIf { it.isDataAvailable } }
        assertTrue(noTeam.scheduleDelegate.adapter.items().none { it is SoccerScheduleAdapter.GameItem })
        assertNull(noTeam.supportActionBar!!.title)

        // Logged in, the account's settings rule (none yet: the cup shows); the filter's choice goes to them.
        val user = ActingUser.getInstance(app)
        UserScreens.login("ben@example.org", "passwort1")
        schedule.showsCup(true)
        main.showCup(false)
        schedule.showsCup(false)
        UserScreens.until("the settings sent") { user.user.userSettings.remoteUpdateCall?.isDone == true }
        // Logged out, the device shows the cup again; the next login brings the account's choice back.
        UserScreens.await("the logout", user.logout())
        main.showCup(true)
        schedule.showsCup(true)
        UserScreens.login("ben@example.org", "passwort1")
        schedule.showsCup(false)
        assertTrue(SoccerSettings.singleton.getInstance(app).store.isExcludedCompetition(competitions[1]))
    }
}
