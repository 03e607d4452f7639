/*
 * Walks the account flow that starts from the profile settings' login entry. The auth chooser
 * opens registration, which first refuses a repeat that doesn't match and, once an account is
 * created, refuses the same address again. The chooser then opens the login screen. That screen is
 * taken through the agreement sheet, the offer to resend the activation mail, password recovery,
 * an empty password, a wrong one, and finally a successful sign-in. Each screen is reached through
 * the intent its predecessor started, and the backend's answers are polled for with until. The
 * profile entries are checked at the end to show that the settings follow the signed-in state.
 */
package de.cyreno.liveevents.user

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.common.consent.AgreementDialog
import de.cyreno.android.common.user.ActingUser
import de.cyreno.android.common.user.ui.login.AuthActivity
import de.cyreno.android.common.user.ui.login.AuthFormActivity
import de.cyreno.android.common.user.ui.login.LoginActivity
import de.cyreno.android.common.user.ui.login.RegistrationActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.user.UserScreens.header
import de.cyreno.liveevents.user.UserScreens.pref
import de.cyreno.liveevents.user.UserScreens.shows
import de.cyreno.liveevents.user.UserScreens.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Registration and login from the profile settings (a JVM of its own: the app's singletons start fresh). */
class AccountTest : WholeAppTest() {
    @Test
    fun registersThenSignsInFromTheProfileSettings() {
        val settings = UserScreens.settings()
        val profile = settings.header("header_profile")
        profile.pref(R.string.prefProfileLogin).performClick()
        val auth = AppRun.open(AppRun.waitFor("the auth chooser") { shadowOf(settings).nextStartedActivity }, AuthActivity::class.java)

        auth.findViewById<View>(R.id.btnRegister).performClick()
        // Here inputName takes the password's repetition: a value that differs from inputPassword
        // sets the repeat-mismatch error on errorName.
        val register = AppRun.open(AppRun.waitFor("the registration") { shadowOf(auth).nextStartedActivity }, RegistrationActivity::class.java)
        register.inputEmail.setText("clara@example.org")
        register.inputPassword.setText("sommer2024")
        register.inputName.setText("sommer2025")
        register.submit()
        assertEquals(app.getString(R.string.error_password_repeat_mismatch), register.errorName.get())
        register.inputName.setText("sommer2024")
        register.submit()
        // The first valid submit registers the account, and progressDialog becomes null once the
        // request ends. Submitting the same data again meets an address that is now registered, so
        // the taken-address error is set on errorMail.
        until("the registration") { register.progressDialog == null }
        register.submit()
        until("the taken address") { register.errorMail.get() != null }
        assertEquals(app.getString(R.string.error_email_taken), register.errorMail.get())

        auth.findViewById<View>(R.id.btnLogin).performClick()
        // The login screen is started for a result, so it is read from
        // nextStartedActivityForResult. Building it with Robolectric keeps its controller for the
        // lifecycle round trip below.
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, AppRun.waitFor("the login") { shadowOf(auth).nextStartedActivityForResult }.intent).setup()
        val login = loginScreen.get()
        // agreement first; the new account is not activated yet, so the form offers the activation mail again
        login.inputEmail.setText("clara@example.org")
        login.inputPassword.setText("sommer2024")
        login.submit()
        // the user leaves the screen while the login waits for the agreement and comes back: no progress is left behind
        until("the progress") { login.progressDialog?.isShowing == true }
        // Pausing, stopping, restarting and resuming the screen, then idling the looper, must
        // leave no progress dialog showing.
        loginScreen.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login.progressDialog?.isShowing != true)
        // the left login was cancelled: agreed now, the form is sent again
        agree(login)
        login.submit()
        // The activation dialog's positive button asks the backend to send the activation mail
        // again, and a message confirms this.
        until("the activation dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until("the activation mail") { shows(login, app.getString(R.string.request_activation_success)) }
        // the recovery message would otherwise wait in the snackbar queue behind this one
        until("the activation message to go") { !shows(login, app.getString(R.string.request_activation_success)) }

        // The forgot-password button switches the form to LOGIN_WITH_FORGOT, so the next submit
        // asks for a recovery mail for the entered address instead of signing in.
        login.findViewById<View>(R.id.btnForgotPassword).performClick()
        login.inputEmail.setText("anna@example.org")
        login.submit()
        until("the recovery mail") { shows(login, app.getString(R.string.password_recovery_success)) }
        assertEquals(AuthFormActivity.FORM_VIEW.LOGIN_WITH_FORGOT, login.formState.get())

        login.inputEmail.setText("ben@example.org")
        login.inputPassword.setText("")
        login.submit()
        // An empty password is refused before any request is made, with the empty-field error on
        // the password.
        assertEquals(app.getString(R.string.error_form_field_empty), login.errorPassword.get())
        login.inputPassword.setText("falsch")
        login.submit()
        until("the refused password") { login.errorPassword.get() != null }
        // A wrong password comes back from the backend as a failed login, shown on the password
        // field, and the acting user stays signed out.
        assertEquals(app.getString(R.string.error_login_failed), login.errorPassword.get())
        assertFalse(ActingUser.getInstance(app).isLoggedIn)

        login.inputPassword.setText("passwort1")
        login.submit()
        until("the login") { ActingUser.getInstance(app).isLoggedIn }
        // The profile fragment reacts to the sign-in: the logout entry appears, the name entry
        // shows the account's name, and the login entry is hidden.
        until("the profile of the signed-in user") { profile.pref(R.string.prefProfileLogout).isVisible }
        assertEquals("Ben", profile.pref(R.string.prefProfileName).summary)
        assertFalse(profile.pref(R.string.prefProfileLogin).isVisible)
    }

    /**
     * Registration and login both extend AuthFormActivity and share the same submit button id.
     */
    private fun AuthFormActivity.submit() = findViewById<View>(R.id.btnSubmit).performClick()

    /** Ticks each item of the agreement sheet and continues. */
    private fun agree(login: LoginActivity) {
        // The agreement sheet appears only after the submit, so it is waited for by its tag. The
        // list is measured at an exact width with at most a given height and then laid out,
        // because without a layout the RecyclerView has no child views and no checkbox could be
        // clicked; the assertion on childCount guards against that.
        val sheet = AppRun.waitFor("the agreement") { login.supportFragmentManager.findFragmentByTag(AgreementDialog.TAG) as AgreementDialog? }
        val list = sheet.requireDialog().findViewById<RecyclerView>(R.id.list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        assertTrue(list.childCount > 0)
        (0 until list.childCount).forEach { list.getChildAt(it).findViewById<View>(R.id.checkbox).performClick() }
        sheet.requireDialog().findViewById<View>(R.id.btnContinue).performClick()
    }
}
