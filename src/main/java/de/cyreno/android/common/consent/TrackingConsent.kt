package de.cyreno.android.common.consent

import android.app.Activity
import com.google.android.ump.UserMessagingPlatform
import de.tv.android.consent.Consent
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Consent to tracking and ads through the consent platform's form.
 */
class TrackingConsent : Consent {
    override suspend fun showConsentUI(activity: Activity, force: Boolean) = suspendCancellableCoroutine { cont ->
        val listener = UserMessagingPlatform.OnConsentFormDismissedListener { if (cont.isActive) cont.resume(Unit) }
        if (force) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, listener)
        } else {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener)
        }
    }
}
