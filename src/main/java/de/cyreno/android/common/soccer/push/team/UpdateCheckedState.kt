package de.cyreno.android.common.soccer.push.team

import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam

// Rebuilds the adapter's items from the competitions
internal suspend fun SoccerTeamPushOverviewFragment.updateCheckedState(map: Map<SoccerCompetition, Set<SoccerCompetitionTeam>>) {
    // Old items are dropped so teams from a previous result don't linger; the checked marks of
    // the saved teams stay.
    adapter.clearItems()
    map.entries.forEach(CompetitionGroupConsumer(adapter)::accept)
}
