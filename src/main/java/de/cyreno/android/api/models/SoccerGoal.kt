/*
 * Holds one goal of a game: scorer, minute as text, own-goal flag.
 */
package de.cyreno.android.api.models

data class SoccerGoal(
    val player: String = "",
    /** Minute as shown, e.g. "45+2". */
    val time: String = "",
    val ownGoal: Boolean = false
) {
    fun isOwnGoal() = ownGoal
}
