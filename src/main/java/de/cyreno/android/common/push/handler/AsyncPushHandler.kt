/*
 * Shows a soccer game push as a system notification once the game's teams have loaded
 * asynchronously. run looks up the push target id and loads a GameTeamsContainer for it. It stores
 * the result in container and waits for onPreCreateNotification before building the notification,
 * so the builder reads container only after both futures complete. Without a target id the chain
 * starts failed, neither later stage runs and no notification is posted. A tap opens the game
 * detail deeplink, either directly or through PushReceiverActivity, or opens the app start screen
 * when no container is set.
 */
package de.cyreno.android.common.push.handler

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import de.cyreno.android.common.notification.push.PushReceiverActivity
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer
import de.cyreno.android.common.soccer.push.game.SoccerGamePushHandler
import de.cyreno.android.common.soccer.util.SoccerDeeplinkHelper
import de.cyreno.android.common.ui.activities.AppStartActivity
import de.cyreno.em2016.R

import java8.util.Optional
import java8.util.concurrent.CompletableFuture

abstract class AsyncPushHandler : NotificationPushHandler() {
    final override fun run(context: Context) {
        // Smart-casts this so the SoccerGamePushHandler members used below resolve; a subclass of
        // any other type throws ClassCastException here.
        this as SoccerGamePushHandler
        Optional.ofNullable(data.targetId)
                .map { soccerStreamDelegate.getGameTeamsContainer(it) }
                .orElse(CompletableFuture.failedFuture<GameTeamsContainer>(IllegalArgumentException("received push without target id")))
                .thenCompose { container = it;onPreCreateNotification(context) }
                .thenAccept {
                    val notificationBuilder = NotificationCompat.Builder(context, "SoccerGameChannel_1")

                    // FLAG_IMMUTABLE exists only from API 23 (M).
                    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT

                    // When container is null, the elvis branch below falls back to the app start
                    // screen.
                    val contentIntent = container?.let { gameTeams: GameTeamsContainer ->
                        val intent = SoccerDeeplinkHelper(context).getGameDetailIntent(gameTeams.game, gameTeams.teamA, gameTeams.teamB)
                        // An intent flagged isExternal is wrapped as it is, under request code 0,
                        // and skips the redirect activity.
                        if (intent.getBooleanExtra("isExternal", false)) {
                            PendingIntent.getActivity(context, 0, intent, flags)
                        } else {
                            // Route through PushReceiverActivity, passing the redirect target as extras
                            val targetIntent = Intent(context, PushReceiverActivity::class.java)
                            val target = intent.component
                            if (target != null) {
                                // Type 0 redirects by target class name; type 1, set when the
                                // deeplink has no component, redirects by action and data string
                                // instead.
                                targetIntent.putExtra("CFRedirectType", 0)
                                if (targetIntent.putExtra("CFRedirectTarget", target.className) == null) {
                                    targetIntent.putExtra("CFRedirectType", 1)
                                    targetIntent.putExtra("CFRedirectAction", intent.action)
                                    targetIntent.putExtra("CFRedirectData", intent.dataString)
                                }

                            } else {
                                targetIntent.putExtra("CFRedirectType", 1)
                                targetIntent.putExtra("CFRedirectAction", intent.action)
                                targetIntent.putExtra("CFRedirectData", intent.dataString)
                            }
                            // Copies every extra of the deeplink onto the wrapper so the redirect
                            // target receives them too.
                            targetIntent.putExtras(intent)

                            // One request code a game: its tap keeps its own redirect extras.
                            PendingIntent.getActivity(context, notificationId, targetIntent, flags)
                        }
                    } ?: run {
                        PendingIntent.getActivity(context, 0, AppStartActivity.createIntent(context), flags)
                    }

                    notificationBuilder.setSmallIcon(R.drawable.icon_notification_epg)
                            .setAutoCancel(true)
                            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .setSmallIcon(R.drawable.icon_notification_soccer)
                            .setContentIntent(contentIntent)
                            .setContentText(data.message)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setStyle(NotificationCompat.BigTextStyle().bigText(data.message))

                    val notification = notificationBuilder.build()
                    // Posting under notificationId replaces any shown notification with the same
                    // id.
                    NotificationManagerCompat.from(context).notify(notificationId, notification)
                }

    }
}
