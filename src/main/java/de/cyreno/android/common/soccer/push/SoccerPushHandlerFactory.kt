package de.cyreno.android.common.soccer.push

import java.util.regex.Pattern

/**
 * The soccer side of push messages: the event types that are about one game (its start, goals,
 * cards, end), whose handler is a SoccerGamePushHandler.
 */
class SoccerPushHandlerFactory {
    companion object {
        /** Game events are sent as "game_<event>", with the game id as target id. */
        @JvmField
        val typePatternGame: Pattern = Pattern.compile("^game_")
    }
}
