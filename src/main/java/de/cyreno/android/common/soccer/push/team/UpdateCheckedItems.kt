/*
 * Applies each saved team id to the adapter, then checks every checkedState key against that list.
 */
package de.cyreno.android.common.soccer.push.team

internal suspend fun SoccerTeamPushOverviewFragment.updateCheckedItems(checkedTeams: List<String>) {
    checkedTeams.forEach(CheckedStateComputeConsumer(adapter))
    adapter.checkedState.keys.forEach(CheckedStateUncheckConsumer(adapter, checkedTeams))
}
