package de.cyreno.liveevents.push

import android.app.NotificationManager
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.notification.push.PushReceiverActivity
import de.cyreno.android.common.soccer.detail.SoccerGameDetailActivity
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.activities.TALMainActivity
import de.cyreno.stubs.push.PushDelivery
import de.tv.android.push.PushMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push messages and tokens as the app's messaging service gets them from the push delivery stand-in. */
class PushMessagingServiceTest : WholeAppTest() {

    /** One method: a second application in this JVM does not finish its start (the app's singletons keep the first). */
    @Test
    fun newTokensReachTheBackendAndGamePushesShowTheirGameWhoseTapOpensItAndOtherTypesAreIgnored() {
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        val push = (app as BaseApplication).pushDeviceInfo
        PushDelivery.newToken(service, "token-1")
        AppRun.waitFor("the first token") { push.token?.takeIf { it == "token-1" } }
        PushDelivery.newToken(service, "token-2")
        AppRun.waitFor("the rotated token") { push.token?.takeIf { it == "token-2" } }

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        PushDelivery.deliver(service, mapOf("event_type" to "news_article", "target_id" to "1", "message" to "Read this"))
        PushDelivery.deliver(service, mapOf("event_type" to "game_goal", "target_id" to "101", "message" to "Goal!"))
        PushDelivery.deliver(service, mapOf("event_type" to "game_end", "target_id" to "102", "message" to "Full time"))
        // the handlers load the games and their teams from the backend, then post
        AppRun.waitFor("two game notifications") { notifications.allNotifications.takeIf { it.size == 2 } }
        val goal = notifications.allNotifications.single { it.extras.getString("android.text") == "Goal!" }
        assertEquals(setOf("Goal!", "Full time"), notifications.allNotifications.map { it.extras.getString("android.text") }.toSet())

        // The tap starts the app through its launcher screen, which opens the game (competition 1, teams 11 and 12).
        val tap = shadowOf(goal.contentIntent).savedIntent
        val receiver = Robolectric.buildActivity(PushReceiverActivity::class.java, tap).create().get()
        AppRun.consentGiven()
        val opened = AppRun.appStart(shadowOf(receiver).nextStartedActivity)
        assertEquals(TALMainActivity::class.java.name, opened.first().component!!.className)
        assertEquals("cfl://g/1/11/12", opened.last().dataString)
        assertEquals(SoccerGameDetailActivity::class.java.name, app.packageManager.resolveActivity(opened.last(), 0)!!.activityInfo.name)
    }
}
