/*
 * Turns a billing response code into an exception that carries a localized message and the code.
 * The three codes for an unavailable or disconnected store share one message, an already-owned
 * item has its own, and every other code gets the general store error.
 */
package de.tv.android.iap

import android.content.Context
import com.android.billingclient.api.BillingClient.BillingResponseCode
import de.cyreno.em2016.R

/**
 * A Google Play billing call that did not answer OK, with a message for the user.
 */
class GooglePlayStoreException(message: String, val responseCode: Int) : Exception(message) {
    companion object {
        fun from(context: Context, responseCode: Int) = GooglePlayStoreException(
            context.getString(
                when (responseCode) {
                    BillingResponseCode.BILLING_UNAVAILABLE, BillingResponseCode.SERVICE_UNAVAILABLE,
                    BillingResponseCode.SERVICE_DISCONNECTED -> R.string.iap_error_store_unavailable
                    BillingResponseCode.ITEM_ALREADY_OWNED -> R.string.iap_error_already_owned
                    else -> R.string.iap_error_store
                }
            ), responseCode
        )
    }
}
