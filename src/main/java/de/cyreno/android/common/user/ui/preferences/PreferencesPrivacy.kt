/*
 * Shows the privacy settings screen and connects its consent entry to the TrackingConsent UI. The
 * entry is visible only when the app settings enable the paywall or consent collection at app
 * start. A click disables the entry and shows a wait text, then launches consentClick in the
 * view's lifecycle scope. That function's finally block restores the entry whatever the outcome.
 */
package de.cyreno.android.common.user.ui.preferences

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import de.cyreno.android.common.app.AppSettings
import de.cyreno.android.common.consent.TrackingConsent
import de.cyreno.android.common.helper.Exceptions
import de.cyreno.em2016.R
import de.tv.android.consent.Consent
import de.tv.android.consent.LimitAdTrackingEnabledError

import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException

@Keep
class PreferencesPrivacy : PreferenceFragmentCompat() {

    /**
     * One instance per fragment, reused for every click on the consent entry.
     */
    private val consent: Consent = TrackingConsent()

    override fun onCreatePreferences(state: Bundle?, rootPrefsKey: String?) {
        setPreferencesFromResource(R.xml.preferences_privacy, rootPrefsKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wired in onViewCreated rather than onCreatePreferences because the click launches in
        // viewLifecycleOwner's scope, which exists only once the view does.
        val pPrefPrivacyConsent: Preference? = findPreference(getString(R.string.prefPrivacyConsent))
        if (pPrefPrivacyConsent != null) {
            // Example: with the paywall off and start-up consent collection off, the entry is
            // hidden; either flag on shows it.
            val needsConsent = AppSettings.getInstance(requireActivity()).get().let {
                it.paywallEnabled || it.collectTcfConsentOnAppstart
            }
            pPrefPrivacyConsent.isVisible = needsConsent

            pPrefPrivacyConsent.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Disabling the entry stops a second click from launching another consent flow
                // while one is still running.
                pPrefPrivacyConsent.isEnabled = false
                pPrefPrivacyConsent.summary = getString(R.string.generic_wait)

                viewLifecycleOwner.lifecycleScope.launch { consentClick(pPrefPrivacyConsent) }
                return@OnPreferenceClickListener true
            }
        }
    }

    private suspend fun consentClick(pPrefPrivacyConsent: Preference) {
        try {
            consent.showConsentUI(requireActivity(), true)
        } catch (ex: Throwable) {
            // Limited ad tracking gets an explanatory dialog; any other error whose cause chain
            // holds no CancellationException is shown as a toast, so cancelled flows stay silent.
            if (ex is LimitAdTrackingEnabledError) {
                AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.paywall_error_limit_ad_tracking)
                    .setPositiveButton(R.string.generic_ok, null)
                    .show()

            } else if (Exceptions.getFirstCause(CancellationException::class.java, ex) == null) {
                Toast.makeText(requireActivity(), ex.message, Toast.LENGTH_LONG)
                    .show()
            }
        } finally {
            // Also runs on cancellation, leaving the entry clickable with no summary.
            pPrefPrivacyConsent.isEnabled = true
            pPrefPrivacyConsent.summary = null
        }
    }
}
