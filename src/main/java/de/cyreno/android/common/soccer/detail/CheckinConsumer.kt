package de.cyreno.android.common.soccer.detail

import com.google.android.material.snackbar.Snackbar
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer
import de.cyreno.android.common.app.LoginNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.em2016.R
import java8.util.concurrent.CompletableFuture
import java8.util.function.Consumer

/**
 * Callback invoked when the user checks into a soccer game
 *
 * The team id is the one of the team the user clicked on, or 0 for a neutral check-in
 */
class CheckinConsumer(private val fragment: SoccerGameDetailOverviewFragment, private val container: GameTeamsContainer) : Consumer<Int> {

    override fun accept(teamId: Int) {
        val game = container.game
        if (fragment.actingUser.isLoggedIn) {
            val checkinManager = fragment.checkinManager

            // Only 0 (neutral), teamAId or teamBId are accepted. Any other id becomes a failed
            // future, so none of the following steps run.
            val validationStage = if (teamId == 0 || teamId == game.teamAId || teamId == game.teamBId) {
                if (teamId == 0) {
                    checkinManager.api.api.service.createCheckin(game.showId)
                } else {
                    checkinManager.api.api.service
                            .createCheckin(game.showId, teamId)
                }
                        .thenRun { checkinManager.saveCheckin(game, teamId) }
            } else {
                CompletableFuture.failedFuture<Void>(IllegalArgumentException("invalid team id $teamId"))
            }
            // Both steps run only after the API call and the local save have succeeded. On
            // failure, the stored game stays as it was and checkedInTeamId goes back to the stored
            // check-in.
            validationStage
                    .thenRun(SetCheckedInTeamRunnable(fragment, teamId))
                    .thenRun(SaveCheckinRunnable(fragment, game, teamId))
                    .exceptionally {
                        fragment.checkedInTeamId.set(checkinManager.getCheckin(game))
                        null
                    }

        } else {
            // Reset to not checked in before asking the user to log in.
            fragment.checkedInTeamId.set(-1)

            /* User not logged in, call login page */
            Snackbar.make(fragment.layout.list, R.string.soccer_checkin_login_required, Snackbar.LENGTH_LONG)
                    .setAction(R.string.lbl_login) { fragment.requireActivity().navigate(LoginNavigationTarget()) }
                    .show()
        }
    }

}
