package de.cyreno.android.common.soccer.detail

import de.cyreno.android.api.models.SoccerGame
import de.tv.android.data.repositories
import de.tv.module_locator.modules
import org.joda.time.DateTime

/**
 * a SaveCheckinRunnable contains the action to perform when the checkin request has been answered
 *
 * @param game the corresponding [SoccerGame] to check in
 * @param teamId the id of the [SoccerCompetitionTeam] to check into, or 0 for a neutral check-in
 */
internal class SaveCheckinRunnable(private val fragment: SoccerGameDetailOverviewFragment, private val game: SoccerGame, private val teamId: Int) : Runnable {

    override fun run() {
        /* Save checkin */
        val teamAId = game.teamAId
        // At most one counter grows by one, picked by teamId. For example, teamId equal to teamBId
        // turns proTeamBCheckins 7 into 8. updatedAt is set to now.
        val newGame = game.copy(
                proTeamACheckins = if (teamAId == teamId) game.proTeamACheckins + 1 else game.proTeamACheckins,
                proTeamBCheckins = if (game.teamBId == teamId) game.proTeamBCheckins + 1 else game.proTeamBCheckins,
                neutralCheckins = if (teamId == 0) game.neutralCheckins + 1 else game.neutralCheckins,
                updatedAt = DateTime()
        )
        // Needs the fragment to be attached, otherwise requireActivity throws.
        fragment.requireActivity().modules.repositories.soccerGames.saveGame(newGame)
    }

}
