package de.cyreno.liveevents.soccer

import android.content.Intent
import android.widget.FrameLayout
import de.cyreno.android.common.soccer.push.team.KeyValuePrefs
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewActivity
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewFragment
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewFragmentAdapter
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Following soccer teams for pushes: the competitions with their teams, a team followed in one competition is followed in all. */
class SoccerTeamPushTest : WholeAppTest() {

    private fun SoccerTeamPushOverviewFragmentAdapter.items() = (0 until itemCount).map { getItem(it) }

    private fun SoccerTeamPushOverviewFragmentAdapter.teams() = items().filterIsInstance<SoccerTeamPushOverviewFragmentAdapter.TeamItem>()

    /** The teams checked in each competition, by competition id. */
    private fun SoccerTeamPushOverviewFragmentAdapter.checked() =
        teams().filter { it.isSelected.get() }.groupBy({ it.competition.id }, { it.team.teamId }).mapValues { it.value.sorted() }

    private fun saved() = KeyValuePrefs.favoriteTeamProvider.getTeams(app).toList()

    /** Taps the row of the team in the competition. */
    private fun SoccerTeamPushOverviewFragmentAdapter.tap(competition: Int, team: Int) {
        val position = items().indexOfFirst { it is SoccerTeamPushOverviewFragmentAdapter.TeamItem && it.competition.id == competition && it.team.teamId == team }
        val holder: BaseViewHolder = onCreateViewHolder(FrameLayout(app), getItemViewType(position))
        onBindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    @Test
    fun teamsAreFollowedAndUnfollowedAcrossCompetitions() {
        AppRun.startProcess()
        val screen = AppRun.open(Intent(app, SoccerTeamPushOverviewActivity::class.java), SoccerTeamPushOverviewActivity::class.java)
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<SoccerTeamPushOverviewFragment>().single()
        val adapter = AppRun.waitFor("the competitions' teams") { fragment.adapter.takeIf { a -> a.teams().map { it.competition.id }.toSet() == setOf(1, 3) } }
        // Each competition's header comes before its teams.
        assertEquals(listOf(1, 3), adapter.items().filterIsInstance<SoccerTeamPushOverviewFragmentAdapter.CompetitionItem>().map { it.competition.id })
        assertEquals(emptyMap<Int, List<Int>>(), adapter.checked())

        // FC Nord (11) followed in the league is checked in the cup too; SV Sued (12) followed in the cup.
        adapter.tap(1, 11)
        AppRun.waitFor("team 11 followed") { saved().takeIf { it == listOf("11") } }
        adapter.tap(3, 12)
        AppRun.waitFor("team 12 followed") { saved().takeIf { it == listOf("11", "12") } }
        AppRun.waitFor("the rows checked") { adapter.checked().takeIf { it == mapOf(1 to listOf(11, 12), 3 to listOf(11, 12)) } }

        // Unfollowed in the cup, FC Nord is unchecked in both.
        adapter.tap(3, 11)
        AppRun.waitFor("team 11 unfollowed") { saved().takeIf { it == listOf("12") } }
        AppRun.waitFor("the rows unchecked") { adapter.checked().takeIf { it == mapOf(1 to listOf(12), 3 to listOf(12)) } }
    }
}
