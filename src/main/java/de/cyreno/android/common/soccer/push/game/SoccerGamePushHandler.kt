package de.cyreno.android.common.soccer.push.game

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.push.handler.AsyncPushHandler
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer
import de.cyreno.em2016.R
import de.tv.android.push.MessageData
import java8.util.concurrent.CompletableFuture
import java8.util.concurrent.CompletionStage

/**
 * Shows the notification of a push about one soccer game (the target id is the game id): loads the
 * game and its two teams, and a tap on the notification opens the game.
 */
class SoccerGamePushHandler(@JvmField val data: MessageData) : AsyncPushHandler() {

    /** The game with its teams, once loaded; without it a tap opens the app start. */
    @JvmField
    var container: GameTeamsContainer? = null

    @JvmField
    var notificationId = 0

    @JvmField
    val soccerStreamDelegate = StreamDelegate()

    inner class StreamDelegate {
        /** The game and teams this handler already holds: none until onPreCreateNotification has loaded them. */
        fun getGameTeamsContainer(gameId: String?): CompletableFuture<GameTeamsContainer> = CompletableFuture.completedFuture(container)
    }

    /** Loads the game and its teams into notificationId and container, and makes the game channel. */
    fun onPreCreateNotification(context: Context): CompletionStage<Void> {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.soccer_push_game_channel))
                .build()
        )
        return CFApi.getInstance(context).api.service.getGame(data.targetId)
            .thenCompose(SoccerGameTeamsFunction(this, context))
    }

    companion object {
        /** The channel AsyncPushHandler posts game notifications on. */
        const val CHANNEL_ID = "SoccerGameChannel_1"
    }
}
