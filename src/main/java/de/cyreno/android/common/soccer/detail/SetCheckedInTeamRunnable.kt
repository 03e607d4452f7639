package de.cyreno.android.common.soccer.detail

/**
 * Method to be invoked when the user checks in successfully
 *
 * @param teamId id of the team the user clicked on, or 0 for a neutral check-in
 */
class SetCheckedInTeamRunnable(private val fragment: SoccerGameDetailOverviewFragment, private val teamId: Int) : Runnable {

    override fun run() {
        // 0 marks a neutral check-in. Anything bound to this observable sees the new value.
        fragment.checkedInTeamId.set(teamId)
    }

}
