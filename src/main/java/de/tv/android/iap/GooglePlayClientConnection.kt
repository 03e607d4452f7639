/*
 * Connects a Play Billing client for suspending callers. connectClient builds a client through the
 * injectable factory and returns it if it is CONNECTED. If it is CONNECTING, connectClient awaits
 * the stored initialization; otherwise it starts a connection whose result ClientSetupListener
 * delivers. That listener also clears the stored deferred on disconnect.
 */
package de.tv.android.iap

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class GooglePlayClientConnection(
    val context: Context,
    val onPurchasesUpdatedListener: PurchasesUpdatedListener,
    private val newClient: (Context, PurchasesUpdatedListener) -> BillingClient = { context, listener ->
        BillingClient.newBuilder(context).setListener(listener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
    }
) {
    // Holds the pending connection so a caller meeting a CONNECTING client can await it; it is
    // null before any start.
    var clientInitialization: Deferred<BillingClient>? = null

    suspend fun connectClient(): BillingClient {
        val context = context.applicationContext
        val listener = onPurchasesUpdatedListener

        require(context != null) { "Please provide a valid Context." }
        require(listener != null) { "Please provide a valid listener for purchases updates." }

        // A new client is built on each call, so the state checked below belongs to this fresh
        // instance.
        val client = newClient(context, listener)

        return when (client.connectionState) {
            // a connection attempt is already running, wait for its result
            BillingClient.ConnectionState.CONNECTING -> clientInitialization?.await() ?: client
            BillingClient.ConnectionState.CONNECTED -> client
            else -> {
                // A failed setup resumes the continuation with an exception, so init.await()
                // throws that store exception out of connectClient.
                withContext(Dispatchers.IO) {
                    val init = async {
                        suspendCancellableCoroutine<BillingClient> { continuation ->
                            client.startConnection(
                                ClientSetupListener(continuation, client, this@GooglePlayClientConnection)
                            )
                        }
                    }
                    clientInitialization = init
                    init.await()
                }
            }
        }
    }
}
