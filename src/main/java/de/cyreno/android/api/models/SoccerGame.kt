package de.cyreno.android.api.models

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/** A soccer game with its score, events, lineup and check-in counts. */
data class SoccerGame(
    val id: Int = 0,
    val competition: Int = 0,
    /** The game as a show of the TV guide; check-ins and comments are made on it. */
    val showId: String? = null,
    val gameday: Int = 0,
    @field:JsonProperty("team_a_id") val teamAId: Int = 0,
    @field:JsonProperty("team_b_id") val teamBId: Int = 0,
    val scoreA: Int = 0,
    val scoreB: Int = 0,
    val startTime: DateTime = DateTime(0),
    val period: Period? = Period.PreMatch,
    val goals: TeamEvents<SoccerGoal> = TeamEvents(),
    val cards: TeamEvents<SoccerCard> = TeamEvents(),
    val substitutions: TeamEvents<SoccerSubstitution> = TeamEvents(),
    val penaltyShootout: List<SoccerGoal> = emptyList(),
    val lineup: List<SoccerLineup> = emptyList(),
    @field:JsonProperty("pro_team_a_checkins") val proTeamACheckins: Int = 0,
    @field:JsonProperty("pro_team_b_checkins") val proTeamBCheckins: Int = 0,
    val neutralCheckins: Int = 0,
    val updatedAt: DateTime = DateTime(0)
) : ApiModel() {

    enum class Period(val isRunning: Boolean) {
        PreMatch(false), FirstHalf(true), HalfTime(true), SecondHalf(true), ExtraTime(true),
        PenaltyShootout(true), FullTime(false), Postponed(false), Abandoned(false)
    }

    /** Events of one kind, per team. */
    data class TeamEvents<T>(val teamA: List<T> = emptyList(), val teamB: List<T> = emptyList()) {
        fun isEmpty() = teamA.isEmpty() && teamB.isEmpty()
    }

    val starttime: DateTime get() = startTime
    val teamAScore: Int get() = scoreA
    val teamBScore: Int get() = scoreB
    /** Team keys as used in the maps of competition teams. */
    val teamA: String get() = teamAId.toString()
    val teamB: String get() = teamBId.toString()
    val hometeam: String get() = teamA
    val awayteam: String get() = teamB

    fun isRunning() = period?.isRunning == true

    companion object {
        @JvmField
        val CREATOR = JsonCreator(SoccerGame::class.java)
    }
}
