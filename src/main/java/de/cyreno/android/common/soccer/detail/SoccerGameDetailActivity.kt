/*
 * Resolves a game and its two teams into a GameTeamsContainer, then fills a header row (team names
 * and score) and three tabs. onCreate picks a source for the container and combines it with the
 * competition list. It applies the result on the UI executor, and any failure finishes the
 * activity. The result handler writes the TextViews that setHeaderView creates, so setHeaderView
 * must have run by then. The pager offers no pages until container is set, and getPageFragment
 * depends on that.
 */
package de.cyreno.android.common.soccer.detail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.api.models.SoccerTeam
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.soccer.competitions.CompetitionTableFragment
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer
import de.cyreno.android.common.soccer.data.team.TeamsLoader
import de.cyreno.android.common.soccer.news.NewsFragment
import de.cyreno.android.common.soccer.news.NewsStreamFragment
import de.cyreno.android.common.soccer.team.SoccerTeamDetailActivity
import de.cyreno.android.common.soccer.ui.SoccerTabbedHeaderActivity
import de.cyreno.em2016.R
import java8.util.concurrent.CompletableFuture

/**
 * One soccer game with the tabs overview, table and news. The game and its teams come as the
 * extras "game", "teamA" and "teamB"; otherwise they are loaded from the extra "soccerGame" (the
 * game id) or from the link cfl://g/<competition>/<teamA>/<teamB> (the game of these teams
 * nearest to now).
 */
class SoccerGameDetailActivity : SoccerTabbedHeaderActivity() {

    /**
     * Stays null until the load in onCreate succeeds. While it is null, getPageCount reports 0
     * pages, so getPageFragment's !! is never reached.
     */
    private var container: GameTeamsContainer? = null
    /**
     * Stays null when no competition in the list has the game's competition id. The table tab then
     * receives a null "competition" argument.
     */
    private var competition: SoccerCompetition? = null
    private lateinit var teamAName: TextView
    private lateinit var score: TextView
    private lateinit var teamBName: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val service = CFApi.getInstance(this).api.service
        val game = IntentCompat.getParcelableExtra(intent, "game", SoccerGame::class.java)
        val teamA = IntentCompat.getParcelableExtra(intent, "teamA", SoccerCompetitionTeam::class.java)
        val teamB = IntentCompat.getParcelableExtra(intent, "teamB", SoccerCompetitionTeam::class.java)
        val path = intent.data?.pathSegments
        // The first matching source wins. First come all three parcelled extras; otherwise a game
        // id extra, whose teams are then looked up. Next is a three-segment link path. Failing all
        // of those, the result is a failed future, which finishes the activity.
        val containerLoad: CompletableFuture<GameTeamsContainer> = when {
            game != null && teamA != null && teamB != null -> CompletableFuture.completedFuture(GameTeamsContainer(game, teamA, teamB))
            intent.getStringExtra("soccerGame") != null -> service.getGame(intent.getStringExtra("soccerGame")).thenCompose { loadTeams(it) }
            // path[0] and path[1] go to getGames. Among the returned games whose teams match
            // path[1] and path[2], the one starting closest to now wins. For example, starts 2 h
            // ago and in 5 h pick the one 2 h ago. No match throws inside thenCompose and fails
            // the load.
            path != null && path.size == 3 -> service.getGames(path[0], path[1]).thenCompose { games ->
                loadTeams(games.filter { it.teamA == path[1] && it.teamB == path[2] }
                    .minByOrNull { Math.abs(it.startTime.millis - System.currentTimeMillis()) }
                    ?: throw NoSuchElementException("no game ${intent.data}"))
            }
            else -> CompletableFuture.failedFuture(IllegalArgumentException("no game given"))
        }
        // The competitions are requested while the container loads, and the pairing waits for
        // both. A failure in either skips the UI step and reaches exceptionally.
        containerLoad
            .thenCombine(service.getCompetitions()) { loaded, competitions -> loaded to competitions.firstOrNull { it.id == loaded.game.competition } }
            .thenAcceptAsync({ (loaded, loadedCompetition) ->
                container = loaded
                competition = loadedCompetition
                loadedCompetition?.let { title = it.name }
                teamAName.text = loaded.teamA.name
                teamAName.setOnClickListener { openTeam(loaded.teamA) }
                score.text = getString(R.string.soccer_game_header, loaded.game.teamAScore, loaded.game.teamBScore)
                teamBName.text = loaded.teamB.name
                teamBName.setOnClickListener { openTeam(loaded.teamB) }
                // The page count changes from 0 to 3 now that container is set, so the adapter has
                // to be told.
                viewPager.adapter?.notifyDataSetChanged()
            }, Futures::uiExecutor)
            .exceptionally { finish(); null }
    }

    /**
     * Both teams are searched for by id across all competitions' tables at the same time, and the
     * result waits for both. If either team is missing, getCompetitionTeam's
     * NoSuchElementException fails the whole load.
     */
    private fun loadTeams(game: SoccerGame): CompletableFuture<GameTeamsContainer> {
        val teamsLoader = TeamsLoader.singleton.getInstance(this)
        return teamsLoader.getCompetitionTeam(game.teamA).thenCombine(teamsLoader.getCompetitionTeam(game.teamB)) { a, b -> GameTeamsContainer(game, a, b) }
    }

    /** A team's tap opens the team's detail (one with neither image nor group opens none). */
    private fun openTeam(team: SoccerCompetitionTeam) {
        if (!TextUtils.isEmpty(team.imageMediumPhone) || !TextUtils.isEmpty(team.group)) {
            // The row is wrapped in a SoccerTeam, and the detail is asked not to open on its news
            // tab.
            navigate(IntentNavigationTarget(Intent(this, SoccerTeamDetailActivity::class.java).putExtra("team", SoccerTeam(team)).putExtra("startOnNewsTab", false)))
        }
    }

    override fun setHeaderView(view: ViewGroup) {
        val row = LinearLayout(this).apply { gravity = Gravity.CENTER }
        // the header's own context: its bar's dark theme, so the texts are light on it
        teamAName = TextView(view.context).apply { gravity = Gravity.END }
        score = TextView(view.context).apply { gravity = Gravity.CENTER }
        teamBName = TextView(view.context)
        // Both names take zero width with weight 1. They share the leftover space equally, so the
        // score stays centred however long each name is.
        row.addView(teamAName, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // Margins in LayoutParams are in pixels, so the score gets 24 px on each side whatever the
        // screen density.
        row.addView(score, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = 24; marginEnd = 24 })
        row.addView(teamBName, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        view.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun getPageFragment(position: Int): Fragment {
        // Relies on getPageCount: with container null no page exists, so no fragment is requested.
        val loaded = container!!
        return when (position) {
            0 -> SoccerGameDetailOverviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("game", loaded.game)
                    putParcelable("teamA", loaded.teamA)
                    putParcelable("teamB", loaded.teamB)
                }
            }
            // The table tab gets the competition found in onCreate, which may be null.
            1 -> CompetitionTableFragment().apply { arguments = Bundle().apply { putParcelable("competition", competition) } }
            else -> NewsFragment(NewsStreamFragment.FEED_GAME + loaded.game.id)
        }
    }

    override fun getPageTitle(position: Int): CharSequence = getString(
        when (position) {
            0 -> R.string.lbl_soccer_overview
            1 -> R.string.tbl_soccer_table
            else -> R.string.lbl_soccer_news
        }
    )

    override fun getPageCount(): Int = if (container == null) 0 else 3

    /**
     * These positions match getPageFragment: 1 is the table and 2 is the news.
     */
    fun showTable() {
        viewPager.currentItem = 1
    }

    fun showNews() {
        viewPager.currentItem = 2
    }
}
