/*
 * Shares the user's check-in on a game as plain text through the system share chooser. The message
 * names the team whose id equals the fragment's checkedInTeamId, or falls back to an undecided
 * message.
 */
package de.cyreno.android.common.soccer.detail

import android.content.Intent
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.em2016.R

internal class ShareCheckinRunnable(private val fragment: SoccerGameDetailOverviewFragment, private val container: GameTeamsContainer) : Runnable {

    override fun run() {
        val context = fragment.requireContext()
        val teamA = container.teamA
        val teamB = container.teamB

        /* The team the user checked in on, if any */
        val favoredTeam = listOf(teamA, teamB).find { it.teamId == fragment.checkedInTeamId.get() }

        // A neutral check-in (0) or no check-in (-1) matches neither team, so find returns null
        // and the undecided string is used.
        val shareText = favoredTeam
                ?.let { context.getString(R.string.soccer_checkin_share_favoring, it.name, teamA.name, teamB.name, context.getString(R.string.link_target_soccer_game)) }
                ?: context.getString(R.string.soccer_checkin_share_undecided, teamA.name, teamB.name, context.getString(R.string.link_target_soccer_game))

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        shareIntent.type = "text/plain"

        // createChooser shows the app picker on every share instead of reusing a default handler.
        fragment.requireActivity().navigate(IntentNavigationTarget(Intent.createChooser(shareIntent, context.getString(R.string.lbl_share))))
    }

}
