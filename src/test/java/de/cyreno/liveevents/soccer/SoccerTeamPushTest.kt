package de.cyreno.liveevents.soccer

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import de.cyreno.android.common.soccer.push.team.KeyValuePrefs
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewActivity
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewFragment
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewFragmentAdapter
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushReminderActivity
import de.cyreno.android.common.soccer.push.team.saveFavoriteTeams
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.user.UserScreens
import de.cyreno.liveevents.user.UserScreens.header
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Following soccer teams for pushes from the notification settings: the followed teams' list, and its
 * add button's competitions with their teams, where a team followed in one competition is followed in all.
 */
class SoccerTeamPushTest : WholeAppTest() {

    private fun SoccerTeamPushOverviewFragmentAdapter.items() = (0 until itemCount).map { getItem(it) }

    private fun SoccerTeamPushOverviewFragmentAdapter.teams() = items().filterIsInstance<SoccerTeamPushOverviewFragmentAdapter.TeamItem>()

    /** The teams checked in each competition, by competition id. */
    private fun SoccerTeamPushOverviewFragmentAdapter.checked() =
        teams().filter { it.isSelected.get() }.groupBy({ it.competition.id }, { it.team.teamId }).mapValues { it.value.sorted() }

    private fun saved() = KeyValuePrefs.favoriteTeamProvider.getTeams(app).toList()

    /** Taps the row of the team in the competition. */
    private fun SoccerTeamPushOverviewFragmentAdapter.tap(competition: Int, team: Int) {
        tapRow(items().indexOfFirst { it is SoccerTeamPushOverviewFragmentAdapter.TeamItem && it.competition.id == competition && it.team.teamId == team })
    }

    private fun SoccerTeamPushOverviewFragmentAdapter.tapRow(position: Int) {
        val holder: BaseViewHolder = onCreateViewHolder(FrameLayout(app), getItemViewType(position))
        onBindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    private fun SoccerTeamPushReminderActivity.titles(): List<String> {
        val list = layout.list
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    @Test
    fun teamsAreFollowedAndUnfollowedAcrossCompetitions() {
        // A saved team that the competitions don't hold (any more) is not listed.
        listOf("99").saveFavoriteTeams(app)
        val settings = UserScreens.settings()
        settings.header("header_notifications").findPreference<Preference>("soccer_team_push")!!.performClick()
        val started = AppRun.waitFor("the team push list") {
            generateSequence { shadowOf(settings).nextStartedActivity }.firstOrNull { it.component?.className == SoccerTeamPushReminderActivity::class.java.name }
        }
        val controller = Robolectric.buildActivity(SoccerTeamPushReminderActivity::class.java, started).setup()
        val reminders = controller.get()
        AppRun.waitFor("the empty list with its hint") { reminders.layout.arrowView.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(app.getString(R.string.soccer_team_push_empty), reminders.layout.empty.text.toString())

        // The add button opens the competitions with their teams.
        assertTrue(reminders.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_item_soccer_add_reminders, 0))
        val screen = AppRun.open(AppRun.waitFor("the teams to follow") { shadowOf(reminders).nextStartedActivity }, SoccerTeamPushOverviewActivity::class.java)
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<SoccerTeamPushOverviewFragment>().single()
        val adapter = AppRun.waitFor("the competitions' teams") { fragment.adapter.takeIf { a -> a.teams().map { it.competition.id }.toSet() == setOf(1, 3) } }
        // Each competition's header comes before its teams.
        assertEquals(listOf(1, 3), adapter.items().filterIsInstance<SoccerTeamPushOverviewFragmentAdapter.CompetitionItem>().map { it.competition.id })
        assertEquals(emptyMap<Int, List<Int>>(), adapter.checked())

        // FC Nord (11) followed in the league is checked in the cup too; SV Sued (12) followed in the cup.
        adapter.tap(1, 11)
        AppRun.waitFor("team 11 followed") { saved().takeIf { it == listOf("11", "99") } }
        adapter.tap(3, 12)
        AppRun.waitFor("team 12 followed") { saved().takeIf { it == listOf("11", "12", "99") } }
        AppRun.waitFor("the rows checked") { adapter.checked().takeIf { it == mapOf(1 to listOf(11, 12), 3 to listOf(11, 12)) } }
        controller.pause().resume()
        AppRun.waitFor("the followed teams listed") { reminders.titles().takeIf { it == listOf("FC Nord", "SV Sued") } }
        assertEquals(View.GONE, reminders.layout.arrowView.visibility)

        // Unfollowed in the cup, FC Nord is unchecked in both.
        adapter.tap(3, 11)
        AppRun.waitFor("team 11 unfollowed") { saved().takeIf { it == listOf("12", "99") } }
        AppRun.waitFor("the rows unchecked") { adapter.checked().takeIf { it == mapOf(1 to listOf(12), 3 to listOf(12)) } }
        controller.pause().resume()
        AppRun.waitFor("the followed team listed") { reminders.titles().takeIf { it == listOf("SV Sued") } }

        // The cup's row follows all its teams while one of them is not followed, then unfollows them all.
        adapter.tapCompetition(3)
        AppRun.waitFor("the cup's teams followed") { saved().takeIf { it == listOf("11", "12", "99") } }
        AppRun.waitFor("the rows checked") { adapter.checked().takeIf { it == mapOf(1 to listOf(11, 12), 3 to listOf(11, 12)) } }
        adapter.tapCompetition(3)
        AppRun.waitFor("the cup's teams unfollowed") { saved().takeIf { it == listOf("99") } }
        AppRun.waitFor("the rows unchecked") { adapter.checked().takeIf { it.isEmpty() } }
    }

    /** Taps the row of the competition. */
    private fun SoccerTeamPushOverviewFragmentAdapter.tapCompetition(competition: Int) {
        tapRow(items().indexOfFirst { it is SoccerTeamPushOverviewFragmentAdapter.CompetitionItem && it.competition.id == competition })
    }
}
