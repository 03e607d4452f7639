package de.cyreno.liveevents.push

import android.app.NotificationManager
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import de.cyreno.android.common.iap.v3.IapDataManager
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Purchase expiry reminders: a plan bought without renewal tells the user by a notification when it ends within days. */
class IapReminderTest : WholeAppTest() {
    @Test
    fun aPassEndingSoonIsRemindedAndOneEndingLaterIsNot() {
        AppRun.consentGiven()
        AppRun.appStart()
        // Dora holds a live-TV pass that ends in two days and an ad-free pass that ends in 40.
        ActingUser.getInstance(app).login("dora@example.org", "passwort1")
        AppRun.waitFor("Dora's plans") { IapDataManager.getInstance(app).activePlans.data.value?.takeIf { it.size == 2 } }

        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.iap_reminder_title, "Live TV Premium"), reminder.extras.getString("android.title"))
        assertEquals(IapUpgradesActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component!!.className)
    }
}
