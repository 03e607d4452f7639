/*
 * Inflates the root settings screen and appends the debug override headers below it only when
 * DebugOverrideUtil reports debug. The order matters because addPreferencesFromResource adds to
 * the hierarchy that setPreferencesFromResource set just before.
 */
package de.cyreno.android.common.user.ui.preferences

import android.os.Bundle

import androidx.preference.PreferenceFragmentCompat

import de.cyreno.android.common.helper.debug_override.DebugOverrideUtil
import de.cyreno.em2016.R

class RootPreferencesFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(state: Bundle?, rootPrefsKey: String?) {
        setPreferencesFromResource(R.xml.preferences_root, rootPrefsKey)

        // if debug mode is active, add preferences to edit debug overrides
        if (DebugOverrideUtil.getInstance(requireActivity()).debug) {
            addPreferencesFromResource(R.xml.preferences_debug_overrides_headers)
        }
    }

}
