/*
 * Holds one substitution: who comes on, who goes off, and when.
 */
package de.cyreno.android.api.models

data class SoccerSubstitution(
    val playerIn: String = "",
    val playerOut: String = "",
    val time: String = ""
)
