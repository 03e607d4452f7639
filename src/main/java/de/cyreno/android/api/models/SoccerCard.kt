package de.cyreno.android.api.models

data class SoccerCard(
    val player: String = "",
    val time: String = "",
    /** "Yellow" or "Red". */
    val card: String = "",
    /** "Yellow", "SecondYellow" or "StraightRed". */
    val cardType: String = ""
)
