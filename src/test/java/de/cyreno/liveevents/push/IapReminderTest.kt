package de.cyreno.liveevents.push

import android.app.NotificationManager
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import de.cyreno.android.common.iap.v3.IapDataManager
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.user.UserScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Purchase expiry reminders: a plan bought without renewal tells the user by a notification when it ends within days. */
class IapReminderTest : WholeAppTest() {
    @Test
    fun aPassEndingSoonIsRemindedOnceNotificationsAreOnAndOneEndingLaterIsNot() {
        AppRun.consentGiven()
        AppRun.appStart()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val user = ActingUser.getInstance(app)
        val plans = { IapDataManager.getInstance(app).activePlans.data.value }
        // Dora holds a live-TV pass that ends in two days and an ad-free pass that ends in 40; with notifications off at
        // her first login the reminder can't be posted, so it waits for a later login.
        notifications.setNotificationsEnabled(false)
        UserScreens.login("dora@example.org", "passwort1")
        AppRun.waitFor("Dora's plans") { plans()?.takeIf { it.size == 2 } }
        assertTrue(notifications.allNotifications.isEmpty())
        UserScreens.await("the logout", user.logout())
        AppRun.waitFor("no plans") { plans()?.takeIf { it.isEmpty() } }

        notifications.setNotificationsEnabled(true)
        UserScreens.login("dora@example.org", "passwort1")
        val reminder = AppRun.waitFor("the reminder") { notifications.allNotifications.singleOrNull() }
        assertEquals(app.getString(R.string.iap_reminder_title, "Live TV Premium"), reminder.extras.getString("android.title"))
        assertEquals(IapUpgradesActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component!!.className)
    }
}
