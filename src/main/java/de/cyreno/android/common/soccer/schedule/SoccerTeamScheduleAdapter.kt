/*
 * Restricts the base schedule to games in which one team plays. Before delegating to the base
 * class, setInitialData collects every team-map key whose metadata name matches filterTeam.
 * createGameStream then keeps a game if either side's id is among those keys.
 */
package de.cyreno.android.common.soccer.schedule

import androidx.lifecycle.LifecycleOwner
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.api.models.SoccerTeam
import de.cyreno.android.common.soccer.data.GameStreamData
import de.cyreno.android.common.soccer.data.SoccerTvData
import java8.util.stream.Collectors
import java8.util.stream.Stream
import java8.util.stream.StreamSupport

class SoccerTeamScheduleAdapter constructor(val filterTeam: SoccerTeam?, owner: LifecycleOwner) : SoccerScheduleAdapter(owner) {
    /**
     * Starts empty, so no game passes the filter until a team has been resolved.
     */
    var teamGameIds: Set<String> = HashSet()

    override fun createGameStream(gameData: MutableCollection<SoccerGame>): Stream<SoccerGame> {
        return super.createGameStream(gameData)
                .filter { game -> teamGameIds.contains(game.teamAId.toString()) || teamGameIds.contains(game.teamBId.toString()) }
    }

    override fun setInitialData(data: GameStreamData, soccerTvData: SoccerTvData?, shouldSwapTeamA: Boolean, shouldSwapTeamB: Boolean) {
        // With a null filterTeam, the set keeps its previous value.
        if (filterTeam != null) {
            teamGameIds = StreamSupport.stream(data.teamMap.entries)
                    .filter { team -> team.value.name == filterTeam.name }
                    .map(Map.Entry<String, SoccerTeam.Metadata>::key)
                    .collect(Collectors.toSet())
        }
        super.setInitialData(data, soccerTvData, shouldSwapTeamA, shouldSwapTeamB)
    }
}
