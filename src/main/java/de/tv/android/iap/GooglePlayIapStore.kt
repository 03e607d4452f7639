/*
 * Sells app products through the Google Play billing library: product details are queried once per
 * Play product type and merged by id, prices are read from those details, purchases run the
 * billing flow, and owned purchases are listed. Every call first gets a connected client from one
 * shared connection. A purchase's outcome does not come from launchBillingFlow but from the
 * purchases listener, which completes the deferred that the latest purchase call stored in
 * pendingPurchase. Response codes other than OK become GooglePlayStoreException.
 */
package de.tv.android.iap

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import de.cyreno.android.api.models.IapProduct
import de.cyreno.em2016.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The Google Play store, through the billing library: product "s" is a subscription, "ns" a
 * one-time product.
 */
class GooglePlayIapStore(private val context: Context) : IapStore {
    /**
     * The deferred that the latest purchase call awaits. The listener does nothing while this is
     * null, which is the case before any purchase. Completing it again later has no effect,
     * because a CompletableDeferred completes only once.
     */
    private var pendingPurchase: CompletableDeferred<List<Purchase>?>? = null

    /**
     * Turns the billing flow's result into the purchase outcome. OK gives the purchases, or an
     * empty list when none came. A user cancel gives null, which purchase then returns. Any other
     * code fails the waiting purchase with a mapped exception.
     */
    private val listener = PurchasesUpdatedListener { result, purchases ->
        val pending = pendingPurchase ?: return@PurchasesUpdatedListener
        when (result.responseCode) {
            BillingResponseCode.OK -> pending.complete(purchases.orEmpty())
            BillingResponseCode.USER_CANCELED -> pending.complete(null)
            else -> pending.completeExceptionally(GooglePlayStoreException.from(context, result.responseCode))
        }
    }

    // Where Google Play is not on the device, the setting billing_stand_in puts its stand-in in place.
    private val connection = if (context.resources.getBoolean(R.bool.billing_stand_in))
        /**
         * This lambda receives a context and the listener but passes only the listener to
         * PlayStoreStandIn, so purchase updates still reach the listener above.
         */
        GooglePlayClientConnection(context, listener) { _, l -> PlayStoreStandIn(l) }
    else
        GooglePlayClientConnection(context, listener)

    /**
     * Maps "s" to SUBS and every other type, "ns" included, to INAPP.
     */
    private fun playType(product: IapProduct) = if (product.productType == "s") BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP

    override fun canHandleProduct(product: IapProduct) = product.productType == "s" || product.productType == "ns"

    /**
     * Queries only the products of one Play type. For example, with one "s" and two "ns" products
     * and type SUBS, one product id is sent. When no product has this type, it returns an empty
     * list without calling the client.
     */
    private suspend fun queryDetails(client: BillingClient, products: Collection<IapProduct>, type: String): List<ProductDetails> {
        val ids = products.filter { playType(it) == type }.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it.id).setProductType(type).build()
        }
        if (ids.isEmpty()) return emptyList()
        // Bridges the callback to suspension: OK resumes with the details, and any other code
        // resumes with a mapped exception.
        return suspendCancellableCoroutine { cont ->
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(ids).build()) { result, details ->
                if (result.responseCode == BillingResponseCode.OK) cont.resume(details)
                else cont.resumeWithException(GooglePlayStoreException.from(context, result.responseCode))
            }
        }
    }

    /**
     * Runs the SUBS query and then the INAPP query on the same client, and keys all details by
     * product id. Products Play returned nothing for are left out of the result, so callers get no
     * entry for them.
     */
    private suspend fun details(products: Collection<IapProduct>): Map<IapProduct, ProductDetails> {
        val client = connection.connectClient()
        val details = (queryDetails(client, products, BillingClient.ProductType.SUBS) + queryDetails(client, products, BillingClient.ProductType.INAPP))
            .associateBy { it.productId }
        return products.mapNotNull { p -> details[p.id]?.let { p to it } }.toMap()
    }

    /**
     * Prices are in micros, so a phase priced 4.99 gives 4990000. A product with neither a
     * subscription phase nor a one-time offer gets 0 and "EUR".
     */
    override suspend fun fetchProductInfo(products: Collection<IapProduct>): Map<IapProduct, StoreProductInfo> =
        details(products).mapValues { (_, d) ->
            // A subscription is priced by the last phase of its base offer (after any trial).
            val phase = d.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
            val oneTime = d.oneTimePurchaseOfferDetails
            StoreProductInfo(
                d.productId,
                phase?.priceAmountMicros ?: oneTime?.priceAmountMicros ?: 0L,
                phase?.priceCurrencyCode ?: oneTime?.priceCurrencyCode ?: "EUR"
            )
        }

    /**
     * Fetches fresh details first. A product Play returns nothing for fails as ITEM_UNAVAILABLE
     * before any flow starts.
     */
    override suspend fun purchase(activity: Activity, product: IapProduct): PurchaseReceipt? {
        val details = details(listOf(product))[product]
            ?: throw GooglePlayStoreException.from(context, BillingResponseCode.ITEM_UNAVAILABLE)
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // A subscription is bought with the offer token of its first offer, the same offer
        // fetchProductInfo prices. One-time products have no subscription offers, so no token is
        // set.
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        val pending = CompletableDeferred<List<Purchase>?>()
        // Stored before the launch, so a listener call during or right after the flow finds this
        // deferred.
        pendingPurchase = pending
        val result = connection.connectClient().launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
        // When the launch itself fails, the flow never started, so the error is thrown here rather
        // than waiting for the listener.
        if (result.responseCode != BillingResponseCode.OK) throw GooglePlayStoreException.from(context, result.responseCode)
        // Of the purchases the listener delivered, the first one containing this product's id
        // becomes the receipt. The result is null on cancel, or when no delivered purchase
        // contains the id.
        return pending.await()?.firstOrNull { product.id in it.products }?.let(::receipt)
    }

    /**
     * Queries SUBS purchases, then INAPP purchases, and keeps only those in state PURCHASED, so
     * pending purchases are not returned.
     */
    override suspend fun getPurchases(): List<PurchaseReceipt> {
        val client = connection.connectClient()
        return listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP).flatMap { type ->
            suspendCancellableCoroutine<List<Purchase>> { cont ->
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                    if (result.responseCode == BillingResponseCode.OK) cont.resume(purchases)
                    else cont.resumeWithException(GooglePlayStoreException.from(context, result.responseCode))
                }
            }
        }.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.map(::receipt)
    }

    /**
     * A receipt names only the first product of the purchase, and its orderId may be null.
     */
    private fun receipt(purchase: Purchase) = PurchaseReceipt(purchase.products.first(), purchase.purchaseToken, purchase.orderId)
}
