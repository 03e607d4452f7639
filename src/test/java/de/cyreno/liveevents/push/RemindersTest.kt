package de.cyreno.liveevents.push

import android.app.AlarmManager
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.notification.ui.NotificationOverviewActivity
import de.cyreno.android.common.reminder.ReminderManager
import de.cyreno.android.common.ui.navigation.DrawerMenuNavigation
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Broadcast reminders as the app joins them: the bell of a broadcast's detail, the alarm, the reminders list of the drawer. */
class RemindersTest : WholeAppTest() {

    private fun setReminder(broadcast: Broadcast) {
        val detail = AppRun.open(EpgDetailActivity.createIntent(app, broadcast), EpgDetailActivity::class.java)
        val menu = detail.findViewById<Toolbar>(R.id.toolbar).menu
        AppRun.waitFor("the reminder bell") { menu.findItem(R.id.menu_item_reminder)?.takeIf { it.isVisible } }
        menu.performIdentifierAction(R.id.menu_item_reminder, 0)
        AppRun.waitFor("the reminder of ${broadcast.id}") { ReminderManager.singleton.getInstance(app).reminders.find { it.broadcast.id == broadcast.id } }
    }

    @Test
    fun remindersSetOnBroadcastsAreListedUntilTheirAlarmOrTheirRemoval() {
        val main = AppRun.mainScreen()
        val day = LocalDate.now().plusDays(1)
        val broadcasts = CFApi.getInstance(app).api.service.getBroadcasts("${day.year}-${day.monthOfYear}-${day.dayOfMonth}", null).get()
            .sortedBy { it.starttime }.filter { it.starttime.isAfterNow }.distinctBy { it.starttime }
        val (first, second) = broadcasts
        setReminder(second)
        setReminder(first)

        // The drawer's reminders item opens the list, the earliest first.
        main.navigationComponents.filterIsInstance<DrawerMenuNavigation>().single().drawer
            .setSelection(R.id.navigation_item_reminders.toLong(), true)
        val started = AppRun.waitFor("the reminders screen") { shadowOf(main).nextStartedActivity }
        assertEquals(NotificationOverviewActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(NotificationOverviewActivity::class.java, started).setup()
        val overview = screen.get()
        val list = overview.layout.list
        fun titles(): List<String> {
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        }
        assertEquals(listOf(first.title, second.title), titles())

        // The first alarm goes off: its notification shows and the list drops it when seen again.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        app.sendBroadcast(shadowOf(alarms.peekNextScheduledAlarm()!!.operation).savedIntent)
        AppRun.waitFor("the reminder notification") { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull() }
        screen.pause().resume()
        assertEquals(listOf(second.title), titles())

        // Its remove button removes the other one with its alarm.
        list.getChildAt(0).findViewById<View>(R.id.remove).performClick()
        assertEquals(emptyList<String>(), titles())
        assertEquals(View.VISIBLE, overview.layout.empty.visibility)
        assertEquals(0, ReminderManager.singleton.getInstance(app).reminders.size)
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
