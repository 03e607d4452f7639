package de.cyreno.android.api.models

/** Ties a game to the broadcast that shows it. */
data class SoccerGameLink(
    val gameId: Int = 0,
    val competitionId: Int = 0,
    val channelId: String = "",
    val broadcastId: String = ""
) : ApiModel()
