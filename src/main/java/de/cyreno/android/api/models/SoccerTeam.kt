package de.cyreno.android.api.models

/** A soccer team. */
data class SoccerTeam(
    val id: String = "",
    val name: String = "",
    val image: String? = null
) : ApiModel() {

    constructor(team: SoccerCompetitionTeam) : this(team.id, team.teamName, team.imageMediumPhone)

    fun getTeamId(): Int = id.toIntOrNull() ?: 0

    /** What a list of teams needs to show a team. */
    interface Metadata {
        val name: String
    }

    companion object {
        @JvmField
        val CREATOR = JsonCreator(SoccerTeam::class.java)
    }
}
