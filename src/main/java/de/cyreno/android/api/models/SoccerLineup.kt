package de.cyreno.android.api.models

/** One player of a game's lineup. */
data class SoccerLineup(
    val teamId: Int = 0,
    val player: String = "",
    val number: Int = 0,
    /** Order on the lineup card, goalkeeper first. */
    val position: Int = 0,
    val substitute: Boolean = false
)
