/*
 * A single test covers the settings of a signed-in user. Each step depends on the state the
 * previous one left. The name, address and password changes produce the account that the later
 * login uses. A backend restart then ends the session, which is detected once through a name
 * change and once through an avatar upload. After that the test pops back from the profile to open
 * the notifications header and, later, the privacy header. Backend calls finish on background
 * work, so results are polled for with until and AppRun.waitFor. Two helpers open the password
 * dialog and collect a dialog's text fields in view-tree order.
 */
package de.cyreno.liveevents.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.google.android.ump.UserMessagingPlatform
import com.kevalpatel.ringtonepicker.RingtonePickerDialog
import de.cyreno.android.common.notification.ui.NotificationOverviewActivity
import de.cyreno.android.common.user.ActingUser
import de.cyreno.android.common.user.ui.preferences.EmailPreferenceDialogFragment
import de.cyreno.android.common.user.ui.preferences.PasswordPreferenceDialogFragment
import de.cyreno.android.common.user.ui.preferences.PreferencesActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.user.UserScreens.header
import de.cyreno.liveevents.user.UserScreens.pref
import de.cyreno.liveevents.user.UserScreens.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** The settings: a signed-in user's profile and the session's end, notifications, privacy (a JVM of its own: the app's singletons start fresh). */
class SettingsTest : WholeAppTest() {
    @Test
    fun profileChangesReachTheBackendTheSessionEndsByLogoutOrALoginRequiredErrorAndTheOtherSettingsReachTheirReaders() {
        val user = ActingUser.getInstance(app)
        val settings = UserScreens.settings()
        UserScreens.login("ben@example.org", "passwort1")
        val profile = settings.header("header_profile")
        val name = profile.pref(R.string.prefProfileName) as EditTextPreference
        // A blank name is accepted by the listener but changes nothing: the summary keeps the
        // current name.
        assertTrue(name.callChangeListener("  "))
        assertEquals("Ben", name.summary)
        assertTrue(name.callChangeListener("Benno"))
        assertEquals("Benno", user.userInfo.screenName)
        // sent in the background: the backend answers the new name once it has it
        until("the new name at the backend") { UserScreens.await("the user info", user.loadInitialData()).screenName == "Benno" }

        profile.pref(R.string.prefProfileMail).performClick()
        val mailDialog = AppRun.waitFor("the e-mail dialog") { settings.supportFragmentManager.findFragmentByTag(EmailPreferenceDialogFragment::class.qualifiedName) as EmailPreferenceDialogFragment? }
        // editTexts returns the fields in view-tree order, so the first is taken as the new
        // address and the second as the current password that confirms the change.
        val (mail, password) = editTexts(mailDialog.requireDialog().window!!.decorView)
        mail.setText("benno@example.org")
        password.setText("passwort1")
        (mailDialog.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until("the new address") { profile.pref(R.string.prefProfileMail).summary == "benno@example.org" }
        assertEquals("benno@example.org", user.userInfo.email)

        changePassword(settings, profile, "falsch")
        // The failure toast is built from the error format with an empty detail. Matching it with
        // startsWith accepts whatever detail the app fills in.
        until("the refused change") { ShadowToast.getTextOfLatestToast()?.startsWith(app.getString(R.string.error_change_failed, "")) == true }
        changePassword(settings, profile, "passwort1")
        until("the new password") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.password_change_success) }

        // A 300x200 bitmap is encoded as PNG and registered with the shadow content resolver under
        // the picked uri, so when the app reads the picker's result it gets real image bytes.
        val photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        val png = ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = Uri.parse("content://media/picker/0/1")
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(png.toByteArray()))
        profile.pref(R.string.prefProfileAvatar).performClick()
        // receiveResult answers the intent the avatar entry started for a result with RESULT_OK
        // and the uri, the way the system picker would.
        shadowOf(settings).receiveResult(shadowOf(settings).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        until("the avatar") { user.userInfo.avatar != null }
        // The avatar stored locally must match the one the backend returns when the user info is
        // loaded again.
        assertEquals(user.userInfo.avatar, UserScreens.await("the user info", user.loadInitialData()).avatar)
        // the image loader fetches the stored picture as the profile entry's icon
        until("the picture in the profile") { profile.pref(R.string.prefProfileAvatar).icon != null }

        // The confirmation is a framework AlertDialog. The androidx BUTTON_POSITIVE constant comes
        // from DialogInterface, so it names the same button.
        profile.pref(R.string.prefProfileLogout).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until("the logout") { !user.isLoggedIn }
        until("the login entry") { profile.pref(R.string.prefProfileLogin).isVisible }

        // the changed address and password sign in
        UserScreens.login("benno@example.org", "winter2025")
        // Signing in with the new address and winter2025, the password set by the second
        // changePassword call, brings the logout entry back.
        until("the profile of the signed-in user") { profile.pref(R.string.prefProfileLogout).isVisible }
        restartBackend()
        // After the backend restart, the listener still accepts the name change locally. The
        // backend's login-required answer then signs the user out, hides the name entry and sets
        // loginState to false.
        assertTrue(name.callChangeListener("Annika"))
        until("the logout on the login-required answer") { !user.isLoggedIn }
        until("the profile of a guest") { !name.isVisible }
        assertEquals(false, user.loginState.value)
        // so does an avatar upload that meets the ended session (the stand-in forgot the new session)
        UserScreens.login("ben@example.org", "passwort1")
        until("the profile signed in again") { profile.pref(R.string.prefProfileAvatar).isVisible }
        restartBackend()
        val again = Uri.parse("content://media/picker/0/2")
        shadowOf(app.contentResolver).registerInputStream(again, ByteArrayInputStream(png.toByteArray()))
        profile.pref(R.string.prefProfileAvatar).performClick()
        // An upload after the second restart ends the session in the same way as the name change
        // did.
        shadowOf(settings).receiveResult(shadowOf(settings).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(again))
        until("the logout on the upload's login-required answer") { !user.isLoggedIn }
        until("the profile of a guest again") { !name.isVisible }

        // the notification settings store the tone and the vibration where a reminder's alarm reads them
        val tone = Uri.parse("content://media/internal/audio/media/7")
        // The tone uri becomes the system notification sound, so the picker lists it.
        Settings.System.putString(app.contentResolver, Settings.System.NOTIFICATION_SOUND, tone.toString())
        // a tone that this machine can play (its title: the uri's last segment, as no media store lists it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), ShadowMediaPlayer.MediaInfo(1000, 0))
        // Popping the back stack leaves the profile header, so that header() can open the
        // notifications header.
        settings.supportFragmentManager.popBackStackImmediate()
        val notifications = settings.header("header_notifications")
        notifications.pref(R.string.prefNotificationRingtone).performClick()
        // The picker dialog lives in the notifications fragment's child fragment manager under
        // this tag. The pick lambda clicks the item at the given index, confirms it, and returns
        // that item's label.
        val shownPicker = { AppRun.waitFor("the tone picker") { notifications.childFragmentManager.findFragmentByTag("RingtonePickerDialog") as RingtonePickerDialog? } }
        val pick = { index: Int ->
            val picker = shownPicker()
            val tones = (picker.requireDialog() as AlertDialog).listView
            tones.performItemClick(tones.adapter.getView(index, null, tones), index, index.toLong())
            (picker.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            tones.adapter.getItem(index).toString()
        }
        // the open picker's arguments go into the screen's saved state, which the system writes to a parcel
        Parcel.obtain().apply { writeBundle(shownPicker().requireArguments()) }.recycle()
        // Index 1 is the tone set as the system sound above, so picking it stores that uri. Index
        // 0 is the silent entry picked later.
        val title = pick(1)
        val stored = PreferenceManager.getDefaultSharedPreferences(app)
        until("the tone stored") { stored.getString(app.getString(R.string.prefNotificationRingtone), null) == tone.toString() }
        // the summary names the picked tone, and "Silent" once none is picked
        assertEquals("7", title)
        assertEquals(title, notifications.pref(R.string.prefNotificationRingtone).summary)
        notifications.pref(R.string.prefNotificationRingtone).performClick()
        assertEquals("Silent", pick(0))
        until("the summary of no tone") { notifications.pref(R.string.prefNotificationRingtone).summary == "Silent" }
        notifications.pref(R.string.prefNotificationVibration).performClick()
        // The vibration flag is read with true as its default, so this assertion passes only if
        // one click stored false.
        assertFalse(stored.getBoolean(app.getString(R.string.prefNotificationVibration), true))
        notifications.pref(R.string.prefSettingsReminders).performClick()
        // Other activities may have been started earlier, so started intents are drained until the
        // notification overview's intent turns up.
        AppRun.waitFor("the reminders list") {
            generateSequence { shadowOf(settings).nextStartedActivity }.firstOrNull { it.component?.className == NotificationOverviewActivity::class.java.name }
        }

        // the privacy settings show the consent form again (the paywall is on); the choice is what the app start reads
        settings.supportFragmentManager.popBackStackImmediate()
        AppRun.consentGiven()
        val privacy = settings.header("header_privacy")
        // Clicking the consent entry shows the form again as a framework dialog. The negative
        // button declines, the entry is enabled again once the form is gone, and the consent
        // information no longer reports acceptance.
        privacy.pref(R.string.prefPrivacyConsent).performClick()
        val form = AppRun.waitFor("the consent form") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing } }
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        until("the consent entry again") { privacy.pref(R.string.prefPrivacyConsent).isEnabled }
        assertFalse(UserMessagingPlatform.getConsentInformation(app).isAccepted)
    }

    /**
     * Fills the dialog's three fields in view order: the current password, then the new password
     * winter2025 twice. Whether the change succeeds therefore depends only on current.
     */
    private fun changePassword(settings: PreferencesActivity, profile: PreferenceFragmentCompat, current: String) {
        profile.pref(R.string.prefProfilePassword).performClick()
        val dialog = AppRun.waitFor("the password dialog") {
            settings.supportFragmentManager.findFragmentByTag(PasswordPreferenceDialogFragment::class.qualifiedName) as PasswordPreferenceDialogFragment?
        }
        editTexts(dialog.requireDialog().window!!.decorView).zip(listOf(current, "winter2025", "winter2025")).forEach { (input, text) -> input.setText(text) }
        (dialog.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * Walks the view tree depth first and collects every EditText in child order. A view that is
     * neither an EditText nor a group contributes nothing.
     */
    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
