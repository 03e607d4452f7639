/*
 * Bridges the billing client's setup callback to a suspended coroutine: it resumes with the client
 * on OK, resumes with a store exception otherwise, and reacts to disconnects.
 */
package de.tv.android.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ClientSetupListener(
    private val continuation: CancellableContinuation<BillingClient>,
    private val client: BillingClient,
    private val connection: GooglePlayClientConnection
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        when (val responseCode = result.responseCode) {
            BillingClient.BillingResponseCode.OK -> continuation.resume(client)
            else -> continuation.resumeWithException(GooglePlayStoreException.from(connection.context, responseCode))
        }
    }

    override fun onBillingServiceDisconnected() {
        // Dropping the stored deferred means a later connectClient call no longer awaits the
        // result of this lost connection.
        connection.clientInitialization = null
    }
}
