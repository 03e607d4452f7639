package de.cyreno.android.api.models

import org.joda.time.DateTime

/** A team's entry in a competition: its table row. [id] is the team id as a string. */
data class SoccerCompetitionTeam(
    val id: String = "",
    val teamId: Int = 0,
    val competitionId: Int = 0,
    val teamName: String = "",
    val imageMediumPhone: String? = null,
    val group: String? = null,
    val position: Int = 0,
    val rank: Int = 0,
    val points: Int = 0,
    val gamesPlayed: Int = 0,
    val goalsShot: Int = 0,
    val goalsGot: Int = 0,
    val updatedAt: DateTime = DateTime(0)
) : ApiModel(), SoccerTeam.Metadata {

    override val name: String get() = teamName

    companion object {
        @JvmField
        val CREATOR = JsonCreator(SoccerCompetitionTeam::class.java)
    }
}
