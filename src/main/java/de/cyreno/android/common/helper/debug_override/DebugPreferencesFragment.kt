/*
 * A debug settings screen that loads a preference XML, looks up each override entry by its
 * string-resource key, and attaches click and change listeners. These listeners write to shared
 * preferences, the clipboard, agreement storage, the test-mode session and the tracking module.
 * All lookups and listener wiring happen in onCreatePreferences, which must run before any helper
 * touches the lateinit fields. Change listeners pass the new value to small helpers that rebuild
 * the entry's summary text, and the same helpers run once at the end of setup so summaries match
 * stored values on first display. Every listener returns true, which lets the framework store each
 * changed value.
 */
package de.cyreno.android.common.helper.debug_override

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import android.widget.Toast

import androidx.annotation.Keep
import androidx.core.content.edit
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference

import de.cyreno.android.common.app.AppStatistics
import de.cyreno.android.common.app.UUIDManager
import de.cyreno.android.common.consent.AgreementType
import de.cyreno.android.common.consent.setAgreement
import de.cyreno.android.common.paywall.TESTMODE_SESSION
import de.cyreno.em2016.R
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules

@Keep
class DebugPreferencesFragment : PreferenceFragmentCompat() {
    /**
     * The XML must be inflated first: findPreference only finds entries after that, and each !!
     * below throws if a key is missing from the resource.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_debug_overrides, rootKey)

        // Both managers are fetched before any summary helper runs, because the statistics
        // summaries and the device id summary read from them.
        uuidManager = UUIDManager.getInstance(requireActivity())
        appStatistics = AppStatistics.singleton.getInstance(requireActivity())

        prefDeviceId = findPreference(getString(R.string.prefDeviceId))!!
        prefMediationOverride = findPreference(getString(R.string.prefMediationOverride))!!
        prefMediationTagOverride = findPreference(getString(R.string.prefMediationTagOverride))!!
        prefStatisticsOverrideVersionReset = findPreference(getString(R.string.prefStatisticsOverrideVersionReset))!!
        prefStatisticsOverrideUsageDays = findPreference(getString(R.string.prefStatisticsOverrideUsageDays))!!
        prefStatisticsOverrideAppStarts = findPreference(getString(R.string.prefStatisticsOverrideAppStarts))!!
        prefSupportTargetOverride = findPreference(getString(R.string.prefSupportTargetOverride))!!
        // A bind listener runs each time the edit dialog binds its EditText, so the keyboard type
        // is applied every time the dialog opens.
        prefSupportTargetOverride.setOnBindEditTextListener(::setEmailInputType)
        prefEuPortabilityOverride = findPreference(getString(R.string.prefEuPortabilityOverride))!!
        prefEuPortabilityCountryCode = findPreference(getString(R.string.prefEuPortabilityCountryCode))!!
        prefEuPortabilityCountryCode.setOnBindEditTextListener(::setCountryCodeInputType)
        prefTestModeOverride = findPreference(getString(R.string.prefTestModeOverride))!!
        prefTestModeReset = findPreference(getString(R.string.prefTestModeReset))!!
        prefTrackingLocalAgreementReset = findPreference(getString(R.string.prefTrackingLocalAgreementReset))!!
        prefTrackingOverride = findPreference(getString(R.string.prefTrackingOverride))!!


        prefMediationOverride.setOnPreferenceChangeListener(::updateMediationFromPreference)

        prefDeviceId.setOnPreferenceClickListener(::copyDeviceIdOnClick)

        // All three statistics entries share one click handler, and updateAppStatistics decides
        // what to change by checking which entry was clicked.
        val resetDebugAppVersionStatsPrefs = listOf(
            prefStatisticsOverrideVersionReset,
            prefStatisticsOverrideUsageDays,
            prefStatisticsOverrideAppStarts,
        )
        resetDebugAppVersionStatsPrefs.forEach {
            it.setOnPreferenceClickListener { _ ->
                updateAppStatistics(it)
                true
            }
        }

        prefSupportTargetOverride.setOnPreferenceChangeListener(::updateSupportTargetOnChange)

        prefEuPortabilityOverride.setOnPreferenceChangeListener(::updateEuPortabilityOnChange)
        prefEuPortabilityCountryCode.setOnPreferenceChangeListener(::updateEuPortabilityCountryOnChange)

        prefTestModeOverride.setOnPreferenceChangeListener(::invalidateTestModeOnChange)
        prefTestModeReset.setOnPreferenceClickListener(::clearTestModeOnClick)

        prefTrackingLocalAgreementReset.setOnPreferenceClickListener(::resetLocalAgreementsOnClick)
        prefTrackingOverride.setOnPreferenceChangeListener(::setTrackingOnChange)

        // Change listeners fire only on later edits, so the summaries are built once here from the
        // persisted values.
        updateMediationPreferenceState(prefMediationOverride.values)
        updateStatisticsPreferenceState()
        updateSupportTarget(prefSupportTargetOverride, prefSupportTargetOverride.text)
        updateEuPortability(prefEuPortabilityOverride.isChecked)
        updateEuPortabilityCountryDisplay(prefEuPortabilityCountryCode.text)

        prefDeviceId.summary = uuidManager.uuid
    }

    /**
     * Assigned only in onCreatePreferences; reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uuidManager: UUIDManager
    private lateinit var appStatistics: AppStatistics
    private lateinit var prefDeviceId: Preference
    private lateinit var prefMediationOverride: MultiSelectListPreference
    private lateinit var prefMediationTagOverride: SwitchPreference
    private lateinit var prefStatisticsOverrideVersionReset: Preference
    private lateinit var prefStatisticsOverrideUsageDays: Preference
    private lateinit var prefStatisticsOverrideAppStarts: Preference
    private lateinit var prefSupportTargetOverride: EditTextPreference
    private lateinit var prefEuPortabilityOverride: CheckBoxPreference
    private lateinit var prefEuPortabilityCountryCode: EditTextPreference
    private lateinit var prefTestModeOverride: SwitchPreference
    private lateinit var prefTestModeReset: Preference
    private lateinit var prefTrackingLocalAgreementReset: Preference
    private lateinit var prefTrackingOverride: SwitchPreference

    private fun updateSupportTarget(preference: Preference, newEmail: String?) {
        if (newEmail.isNullOrEmpty()) {
            preference.summary = preference.context.getString(R.string.description_settings_support_mail_default)
        } else {
            preference.summary = getString(R.string.description_settings_support_mail_overridden, newEmail)
        }
    }

    /**
     * Puts the uuid on the clipboard under the plain-text label "device id", then shows a short
     * toast as confirmation.
     */
    private fun copyDeviceIdToClipboard() {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("device id", uuidManager.uuid)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireActivity(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Summaries show overall and per-version counters side by side; overall app starts are read
     * straight from the preferences with -1 when the key is absent.
     */
    private fun updateStatisticsPreferenceState() {
        prefStatisticsOverrideUsageDays.summary = getString(
            R.string.description_settings_statistics_override_usage_days,
            appStatistics.currentUsageDays,
            appStatistics.currentVersionUsageDays
        )
        prefStatisticsOverrideAppStarts.summary = getString(
            R.string.description_settings_statistics_override_app_starts,
            appStatistics.preferences.getInt("currentAppStarts", -1),
            appStatistics.currentAppVersionStarts
        )
        prefStatisticsOverrideVersionReset.summary = getString(
            R.string.description_settings_statistics_override_version_reset,
            appStatistics.currentAppVersionStarts,
            appStatistics.currentVersionUsageDays
        )
    }

    /**
     * Each branch writes through the androidx edit helper, and the summaries are rebuilt
     * afterwards so the new counts appear at once.
     */
    private fun updateAppStatistics(preference: Preference) {
        when (preference) {
            // Resets only the per-version start and day counters to zero, leaving the overall
            // counters as they were.
            prefStatisticsOverrideVersionReset -> appStatistics.preferences.edit {
                putInt("currentAppVersionStarts", 0)
                putInt("currentAppVersionUsageDays", 0)
            }
            // Adds one day to both the overall and the per-version day counters, e.g. 5 and 2
            // become 6 and 3.
            prefStatisticsOverrideUsageDays -> appStatistics.preferences.edit {
                putInt("currentUsageDays", appStatistics.currentUsageDays + 1)
                putInt("currentAppVersionUsageDays", appStatistics.currentVersionUsageDays + 1)
            }
            // If currentAppStarts was never stored, the default -1 plus one writes 0, not 1.
            prefStatisticsOverrideAppStarts -> appStatistics.preferences.edit {
                putInt(
                    "currentAppStarts",
                    appStatistics.preferences.getInt("currentAppStarts", -1) + 1
                )
                putInt("currentAppVersionStarts", appStatistics.currentAppVersionStarts + 1)
            }
        }
        updateStatisticsPreferenceState()
    }

    /**
     * The country code entry can only be edited while the portability override is checked.
     */
    private fun updateEuPortability(checked: Boolean) {
        prefEuPortabilityCountryCode.isEnabled = checked
    }

    /**
     * A null code gives an empty summary instead of the text "null".
     */
    private fun updateEuPortabilityCountryDisplay(text: String?) {
        prefEuPortabilityCountryCode.summary = text ?: ""
    }

    /**
     * An empty selection shows the inactive text; otherwise the selected values are joined with ",
     * ", e.g. {"a", "b"} gives "a, b" in the set's iteration order.
     */
    private fun updateMediationPreferenceState(values: Set<String>) {
        when {
            values.isEmpty() -> prefMediationOverride.summary =
                prefMediationOverride.context.getString(R.string.description_settings_mediation_override_inactive)
            else -> prefMediationOverride.summary = getString(
                R.string.description_settings_mediation_override_active,
                TextUtils.join(", ", values)
            )
        }
    }

    @Suppress("UNUSED_PARAMETER") // parameters necessary so we can pass the setOnPreferenceChangeListener's signature
    private fun updateMediationFromPreference(preference: Preference, changedValue: Any): Boolean {
        // A MultiSelectListPreference passes its new value as a set of strings, so the unchecked
        // cast holds for this listener.
        @Suppress("UNCHECKED_CAST")
        updateMediationPreferenceState(changedValue as Set<String>)
        return true
    }

    @Suppress("UNUSED_PARAMETER") // parameters necessary so we can pass the setOnPreferenceClickListener's signature
    private fun copyDeviceIdOnClick(preference: Preference): Boolean {
        copyDeviceIdToClipboard()
        return true
    }

    /**
     * The EditTextPreference passes its new text as a String; the summary is updated before the
     * framework stores it.
     */
    private fun updateSupportTargetOnChange(preference: Preference, newValue: Any): Boolean {
        updateSupportTarget(preference, newValue as String)
        return true
    }

    @Suppress("UNUSED_PARAMETER") // parameters necessary so we can pass the setOnPreferenceChangeListener's signature
    private fun updateEuPortabilityOnChange(preference: Preference, newValue: Any): Boolean {
        // The checkbox passes a Boolean, which enables or disables the country code entry right
        // away.
        updateEuPortability(newValue as Boolean)
        return true
    }

    @Suppress("UNUSED_PARAMETER") // parameters necessary so we can pass the setOnPreferenceChangeListener's signature
    private fun updateEuPortabilityCountryOnChange(preference: Preference, newValue: Any): Boolean {
        updateEuPortabilityCountryDisplay(newValue as String)
        return true
    }

    @Suppress("UNUSED_PARAMETER") // parameters necessary so we can pass the setOnPreferenceChangeListener's signature
    private fun invalidateTestModeOnChange(preference: Preference, newValue: Any): Boolean {
        TESTMODE_SESSION.invalidate()
        return true
    }

    @Suppress("UNUSED_PARAMETER") // parameters necessary so we can pass the setOnPreferenceClickListener's signature
    private fun clearTestModeOnClick(preference: Preference): Boolean {
        // Removes the "testmode" key from the default shared preferences and writes nothing in its
        // place.
        PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit {
            remove("testmode")
        }
        return true
    }

    @Suppress("UNUSED_PARAMETER") // parameters necessary so we can pass the setOnPreferenceClickListener's signature
    private fun resetLocalAgreementsOnClick(pref: Preference): Boolean {
        // Sets every agreement type to false, whatever its current state.
        AgreementType.values().forEach {
            setAgreement(requireActivity(), it, false)
        }
        return true
    }

    @Suppress("UNUSED_PARAMETER") // parameters necessary so we can pass the setOnPreferenceChangeListener's signature
    private fun setTrackingOnChange(preference: Preference, newValue: Any): Boolean {
        // The switch value goes straight to the tracking module, which is reached through the
        // context's module lookup.
        requireContext().getModules().getTracking().enableTracking = newValue as Boolean
        return true
    }

    /**
     * Kept in the companion because they use no fragment state; they are passed as function
     * references to the bind listeners.
     */
    private companion object {
        private fun setEmailInputType(editText: EditText) {
            // Text input with the e-mail variation, so the keyboard offers address characters.
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

        private fun setCountryCodeInputType(editText: EditText) {
            // Text input with the caps flag, so the keyboard starts in capitals for country codes.
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        }
    }
}
