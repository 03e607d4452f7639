/*
 * Hosts the settings in one container view. The root preference list is shown first. Choosing a
 * preference that names a fragment replaces the list with that fragment, adds it to the back stack
 * and takes the preference's title. When the back stack empties, the settings title comes back. Up
 * pops one level, or finishes the activity from the root list.
 */
package de.cyreno.android.common.user.ui.preferences

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import de.cyreno.android.common.ui.activities.ToolbarActivity
import de.cyreno.em2016.R

/**
 * Hosts the settings: the root list first, and each header's fragment in its place, with back
 * returning to the list.
 */
class PreferencesActivity : ToolbarActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, PreferencesActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.title_settings)
        // The root list is added only on a fresh start. After recreation, the fragment manager
        // restores the container's fragment, and replacing it would throw away the restored
        // screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.preferences_container, RootPreferencesFragment())
                .commit()
        }
        // Only the root's title is set here. A pop that leaves entries on the stack keeps whatever
        // title is current.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) title = getString(R.string.title_settings)
        }
    }

    /**
     * Transactions replace into R.id.preferences_container, so the container's id must match it.
     */
    override fun getContentView(root: ViewGroup): View = FrameLayout(this).apply { id = R.id.preferences_container }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // The preference library calls this only for preferences that name a fragment class. The
        // extras are passed on as the fragment's arguments.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, pref.fragment!!)
        fragment.arguments = pref.extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.preferences_container, fragment)
            .addToBackStack(pref.key)
            .commit()
        title = pref.title
        // Returning true tells the preference fragment that the navigation was handled.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        // Up leaves a sub-screen for the list, and the list for the caller.
        if (!supportFragmentManager.popBackStackImmediate()) finish()
        return true
    }
}
