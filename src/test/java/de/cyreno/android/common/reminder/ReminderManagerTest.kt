/*
 * Sets three reminders through the notification repository and reads the scheduled alarms and
 * posted notifications from Robolectric shadows. An alarm firing is simulated by passing its saved
 * intent to a new ReminderReceiver. The test checks the following: the order of the reminders, the
 * first alarm's time, the single notification and where its tap leads, and that a removed
 * reminder's alarm and a repeated one show nothing.
 */
package de.cyreno.android.common.reminder

import android.app.AlarmManager
import android.app.NotificationManager
import androidx.core.content.IntentCompat
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.notification.NotificationRepository
import de.cyreno.android.common.notification.push.PushReceiverActivity
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Broadcast reminders: set through the notifications repository, fired by their alarm as a notification. */
@RunWith(RobolectricTestRunner::class)
class ReminderManagerTest {

    @Test
    fun reminderAlarmShowsTheBroadcastOnceAndRemovedOnesStaySilent() {
        val app = RuntimeEnvironment.getApplication()
        val repository = NotificationRepository(app)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Start times: News at start, Show one hour later, Film two hours later.
        val start = DateTime.now().plusHours(1)
        val news = Reminder(Broadcast(id = "b1", title = "News", starttime = start), Channel(id = "c1", name = "One"))
        val film = Reminder(Broadcast(id = "b2", title = "Film", starttime = start.plusHours(2)), Channel(id = "c2", name = "Two"))
        // A reminder without a channel is still kept and scheduled.
        val show = Reminder(Broadcast(id = "b3", title = "Show", starttime = start.plusHours(1)), null)

        // The reminders are set out of order: Film, News, Show.
        repository.setEnabled(film, true)
        repository.setEnabled(news, true)
        repository.setEnabled(show, true)
        // The list comes back sorted by start time, not by the order they were set.
        assertEquals(listOf("News", "Show", "Film"), repository.reminders.map { it.broadcast.title })
        // The earliest alarm fires at the broadcast's start time, here News's.
        assertEquals(start.millis, alarms.peekNextScheduledAlarm()!!.triggerAtTime)

        // The first alarm goes off: its broadcast is shown and its reminder is gone.
        val newsAlarm = shadowOf(alarms.peekNextScheduledAlarm()!!.operation).savedIntent
        // Calling the receiver with the alarm's saved intent stands for the alarm going off.
        ReminderReceiver().onReceive(app, newsAlarm)
        // "android.title" is the notification title extra.
        assertEquals(listOf("News"), notifications.allNotifications.map { it.extras.getString("android.title") })
        assertFalse(repository.isEnabled(news))
        // Three alarms minus the one that fired leaves two.
        assertEquals(2, alarms.scheduledAlarms.size)

        // Its tap starts the app's launcher screen with the redirect to the broadcast.
        val tap = shadowOf(notifications.allNotifications[0].contentIntent).savedIntent
        // Only created, which is enough for the receiver activity to start the next screen.
        val receiver = Robolectric.buildActivity(PushReceiverActivity::class.java, tap).create().get()
        val started = shadowOf(receiver).nextStartedActivity
        assertEquals("de.cyreno.android.common.ui.activities.AppStartActivity", started.component?.className)
        assertEquals("de.cyreno.android.common.epg.ui.detail.EpgDetailActivity", started.getStringExtra("CFRedirectTarget"))
        assertEquals("b1", IntentCompat.getParcelableExtra(started, "broadcast", Broadcast::class.java)?.id)

        // A removed reminder loses its alarm; its intent, if it still came, shows nothing.
        val showAlarm = shadowOf(alarms.scheduledAlarms.minByOrNull { it.triggerAtTime }!!.operation).savedIntent
        repository.setEnabled(show, false)
        ReminderReceiver().onReceive(app, showAlarm)
        // News fired already, so its repeated intent posts nothing either.
        ReminderReceiver().onReceive(app, newsAlarm)
        // Only the News notification from the first alarm remains.
        assertEquals(1, notifications.allNotifications.size)
        assertEquals(listOf("Film"), repository.reminders.map { it.broadcast.title })
        // Only Film's alarm remains scheduled.
        assertEquals(1, alarms.scheduledAlarms.size)
    }
}
