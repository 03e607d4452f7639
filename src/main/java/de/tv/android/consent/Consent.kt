package de.tv.android.consent

import android.app.Activity

/**
 * Asks the user for consent to data use.
 */
interface Consent {
    /**
     * Returns once the consent UI is closed; with force false it shows only while no choice is
     * stored.
     */
    suspend fun showConsentUI(activity: Activity, force: Boolean)
}

/** The device limits ad tracking, so no consent can be collected. */
class LimitAdTrackingEnabledError : Exception()
