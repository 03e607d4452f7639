package de.cyreno.android.api.models

import org.joda.time.DateTime

/** A soccer competition (league or cup) in one season. */
data class SoccerCompetition(
    val id: Int = 0,
    val seasonId: Int = 0,
    val name: String = "",
    /** "league", "cup" or "group_cup". */
    val competitionType: String = "league",
    val position: Int = 0,
    val visible: Boolean = true,
    val gamedayCount: Int = 0,
    /** Table rows marked at the top (e.g. qualification) and at the bottom (relegation). */
    val topTeamCount: Int = 0,
    val bottomTeamCount: Int = 0,
    /** Titles of gamedays by number, e.g. 17 -> "Achtelfinale". */
    val gamedayTitles: Map<Int, String> = emptyMap(),
    val earliestGameAt: DateTime = DateTime(0),
    val latestGameAt: DateTime = DateTime(0)
) : ApiModel() {

    fun isVisible() = visible

    val competitionId: Int get() = id
    val competitionName: String get() = name

    companion object {
        @JvmField
        val CREATOR = JsonCreator(SoccerCompetition::class.java)
    }
}
