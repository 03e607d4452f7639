package de.cyreno.android.common.soccer.push.team

import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam

// Rebuilds the adapter's items from the competitions and resets the checked state
internal suspend fun SoccerTeamPushOverviewFragment.updateCheckedState(map: Map<SoccerCompetition, List<SoccerCompetitionTeam>>) {
    // Old items and checked marks are dropped so teams from a previous result don't linger.
    adapter.clearItems()
    adapter.checkedState = hashMapOf()
    map.entries.forEach { (key, value) ->
        adapter.addItem(SoccerTeamPushOverviewFragmentAdapter.ProcessedItem.Competition(key, value))
    }
}
