package de.cyreno.liveevents.user

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceFragmentCompat
import de.cyreno.android.api.models.UserInfo
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.user.ActingUser
import de.cyreno.android.common.user.ui.preferences.PreferencesActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import java8.util.concurrent.CompletableFuture
import org.robolectric.RuntimeEnvironment

/** Screens of the user and support areas as the app reaches them, for the whole-app tests. */
object UserScreens {
    fun until(what: String, condition: () -> Boolean) = AppRun.waitFor(what) { condition().takeIf { it } }

    fun <T> await(what: String, future: CompletableFuture<T>): T {
        until(what) { future.isDone }
        return future.get()
    }

    /** Signs [email] in through the acting user, as the login form does once agreed. */
    fun login(email: String, password: String): UserInfo =
        await("the login of $email", ActingUser.getInstance(RuntimeEnvironment.getApplication()).login(email, password))

    /**
     * The settings as the app's first screen (the main screen's drawer opens them: MainScreenTest),
     * once the app's start is done (its session first: a login racing it would get a guest session;
     * its plan check waits for a screen of the process).
     */
    fun settings(): PreferencesActivity {
        AppRun.startProcess()
        val app = RuntimeEnvironment.getApplication()
        val settings = AppRun.open(PreferencesActivity.createIntent(app), PreferencesActivity::class.java)
        until("the app's start") { (app as BaseApplication).initializationFuture.isDone }
        return settings
    }

    /** A tap on the settings list's entry [key] (below the toolbar) opens its screen in the list's place. */
    fun PreferencesActivity.header(key: String): PreferenceFragmentCompat {
        val list = current().listView
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        AppRun.tap(AppRun.waitFor("the entry $key") { list.findViewHolderForAdapterPosition(position)?.itemView })
        return AppRun.waitFor("the settings screen $key") { current().takeIf { it.preferenceScreen?.findPreference<Preference>(key) == null } }
    }

    private fun PreferencesActivity.current() = supportFragmentManager.findFragmentById(R.id.preferences_container) as PreferenceFragmentCompat

    fun PreferenceFragmentCompat.pref(key: Int): Preference = findPreference(getString(key))!!

    /** Whether [text] shows anywhere in [activity]'s window (a snackbar's message, for one). */
    fun shows(activity: Activity, text: String): Boolean = showsIn(activity.window.decorView, text)

    private fun showsIn(view: View, text: String): Boolean = (view is TextView && view.text.toString() == text) ||
        (view is ViewGroup && (0 until view.childCount).any { showsIn(view.getChildAt(it), text) })
}
