/*
 * Drives the feedback form twice, first as a guest and then as a signed-in user, and between the
 * two sends works through each entry of the debug overrides header, checking that the object
 * reading each override changes its answer. The settings screen is opened before anything else so
 * that its debug header can be reached later. The support target override is set only after the
 * guest's send, so it reaches only the second message. Each send adds one line to the backend's
 * support log, which the final assertions read in order.
 */
package de.cyreno.liveevents.support

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import androidx.preference.EditTextPreference
import androidx.preference.MultiSelectListPreference
import de.cyreno.android.common.app.AppStatistics
import de.cyreno.android.common.app.UUIDManager
import de.cyreno.android.common.consent.AgreementType
import de.cyreno.android.common.consent.hasAgreement
import de.cyreno.android.common.consent.setAgreement
import de.cyreno.android.common.helper.debug_override.DebugOverrideUtil
import de.cyreno.android.common.paywall.TESTMODE_SESSION
import de.cyreno.android.common.support.feedback.FeedbackActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.user.UserScreens
import de.cyreno.liveevents.user.UserScreens.header
import de.cyreno.liveevents.user.UserScreens.pref
import de.cyreno.liveevents.user.UserScreens.until
import de.tv.android.tracking.getTracking
import de.tv.module_locator.Modules
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The support form and the debug overrides in the settings (a JVM of its own: the app's singletons start fresh). */
class SupportTest : WholeAppTest() {
    @Test
    fun theSupportFormSendsToTheBackendAndEachDebugOverrideChangesWhatItsReaderDoes() {
        // This screen is kept for the whole test; every debug entry below is reached through its
        // header.
        val settings = UserScreens.settings()
        val guest = AppRun.open(Intent(app, FeedbackActivity::class.java), FeedbackActivity::class.java)
        guest.inputName.setText("Ann")
        guest.inputMail.setText("ann@example.org")
        // This send happens before a category and a message are given, so the form refuses it
        // locally: an error message is set and the sending flag never turns on.
        guest.send()
        assertNotNull(guest.errorMessage.get())
        assertFalse(guest.sendingFeedback.get())
        AppRun.tap(guest.categoryDisplay)
        val categories: ListView = guest.categoryDialog.listView
        // The item at position 2 of the category dialog is the suggestion category, as the next
        // assertion shows; the first backend line is later checked for SUGGESTION.
        categories.performItemClick(categories.adapter.getView(2, null, categories), 2, 2)
        assertEquals(app.getString(R.string.support_category_SUGGESTION), guest.categoryDisplay.text.toString())
        guest.inputMessage.setText("The guide misses a channel.")
        guest.send()
        // The sending flag drops once the backend has answered. Then the send menu item is hidden
        // and the message input is detached, because the confirmation has taken the form's place.
        until("the guest's message") { !guest.sendingFeedback.get() }
        assertFalse(guest.menuItemSend.isVisible)
        until("the sent message in the form's place") { UserScreens.shows(guest, app.getString(R.string.support_message_sent)) && !guest.inputMessage.isAttachedToWindow }

        val debug = settings.header("header_debug_overrides")
        val overrides = DebugOverrideUtil.getInstance(app)
        // Clicking the device id entry puts the installation's UUID on the clipboard, where the
        // first item of the primary clip is read back.
        debug.pref(R.string.prefDeviceId).performClick()
        assertEquals(UUIDManager.getInstance(app).uuid, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        val placements = debug.pref(R.string.prefMediationOverride) as MultiSelectListPreference
        // callChangeListener runs the entry's listener the way a user's choice would, and it must
        // return true for the value to count. With only the preapp placement selected, the preapp
        // id maps to its test placement while the banner id comes back unchanged. The tag override
        // entry then maps the banner id as well.
        assertTrue(placements.callChangeListener(setOf("preapp")))
        placements.values = setOf("preapp")
        assertEquals("preapp-android-test", overrides.getAdPlacementId("em-preapp"))
        assertEquals("em-mobile-banner", overrides.getAdPlacementId("em-mobile-banner"))
        debug.pref(R.string.prefMediationTagOverride).performClick()
        assertEquals("mobile-android-test", overrides.getAdPlacementId("em-mobile-banner"))

        val statistics = AppStatistics.singleton.getInstance(app)
        val usageDays = statistics.currentUsageDays
        debug.pref(R.string.prefStatisticsOverrideUsageDays).performClick()
        // Each click on this entry raises the stored usage days by exactly one.
        assertEquals(usageDays + 1, statistics.currentUsageDays)

        assertFalse(TESTMODE_SESSION.isActive(app))
        debug.pref(R.string.prefTestModeOverride).performClick()
        assertTrue(TESTMODE_SESSION.isActive(app))

        // the tracking switch, turned off, holds at the next start (the process's modules anew)
        debug.pref(R.string.prefTrackingOverride).performClick()
        assertFalse(getTracking(Modules(app)).enableTracking)

        setAgreement(app, AgreementType.TOS, true)
        // The terms agreement set just before is cleared by the reset entry.
        debug.pref(R.string.prefTrackingLocalAgreementReset).performClick()
        assertFalse(hasAgreement(app, AgreementType.TOS))

        val support = debug.pref(R.string.prefSupportTargetOverride) as EditTextPreference
        // There is no support target until the text entry's listener accepts an address.
        assertNull(overrides.supportTarget)
        assertTrue(support.callChangeListener("qa@example.org"))
        support.text = "qa@example.org"

        // a signed-in user's form is filled from the account; the overridden address goes with the message
        UserScreens.login("anna@example.org", "geheim123")
        val anna = AppRun.open(Intent(app, FeedbackActivity::class.java), FeedbackActivity::class.java)
        assertEquals("anna@example.org", anna.inputMail.text.toString())
        anna.inputMessage.setText("How do reminders work?")
        anna.send()
        until("Anna's message") { !anna.sendingFeedback.get() }

        val sent = File(AppRun.backendState, "support.jsonl").readLines()
        assertEquals(2, sent.size)
        assertTrue(sent[0], sent[0].contains("\"category\":\"SUGGESTION\"") && sent[0].contains("\"target\":null"))
        assertTrue(sent[1], sent[1].contains("\"category\":\"QUESTION\"") && sent[1].contains("\"name\":\"Anna\"") &&
            sent[1].contains("\"target\":\"qa@example.org\""))
    }

    /**
     * Clicks the send menu item through the activity's shadow, then idles the main looper so that
     * the work posted by the click runs before the caller checks the form's state.
     */
    private fun FeedbackActivity.send() {
        shadowOf(this).clickMenuItem(R.id.menu_item_send)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
