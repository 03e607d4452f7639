/*
 * Builds a NewsLoader for soccer games from three getGameNews requests keyed by game id: one with
 * no time, one with the time as third argument, and one with it as second.
 */
package de.cyreno.android.common.soccer.news

import androidx.fragment.app.FragmentActivity

import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.api.connector.CFApi

class GameNewsLoader(activity: FragmentActivity) {
    val gameNewsLoader = CFApi.getInstance(activity).let { api ->
        NewsLoader<SoccerGame>(
            { api.api.service.getGameNews(it.id.toString(), null, null) },
            { game, time -> api.api.service.getGameNews(game.id.toString(), null, time) },
            { game, time -> api.api.service.getGameNews(game.id.toString(), time, null) }
        )
    }
}
