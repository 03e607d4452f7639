package de.tv.android.iap

import android.app.Activity
import android.content.Context
import de.cyreno.android.api.models.IapProduct
import de.cyreno.android.common.iap.v3.flow.IapProductsSession
import de.cyreno.android.kapi.CyrenoApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A store whose purchases are saved with the API, which grants the plan. The tokens the API has
 * taken are kept on the device; a store purchase without one is unsaved until [syncPurchases].
 */
class ApiStoreWrapper(
    context: Context,
    private val store: IapStore,
    private val api: CyrenoApi
) : IapStore by store {
    private val savedTokens = context.getSharedPreferences("iap_saved_purchases", Context.MODE_PRIVATE)

    override suspend fun purchase(activity: Activity, product: IapProduct): PurchaseReceipt? {
        val receipt = store.purchase(activity, product) ?: return null
        syncPurchases(listOf(receipt))
        return receipt
    }

    suspend fun getUnsavedPurchases(): List<PurchaseReceipt> =
        store.getPurchases().filter { !savedTokens.contains(it.purchaseToken) }

    /** Saves each receipt with the API, then starts a new products session so plans reload. */
    suspend fun syncPurchases(receipts: Collection<PurchaseReceipt>) {
        try {
            receipts.forEach { receipt ->
                withContext(Dispatchers.IO) { api.savePurchase(receipt.productId, receipt.purchaseToken, receipt.orderId) }
                savedTokens.edit().putBoolean(receipt.purchaseToken, true).apply()
            }
        } finally {
            withContext(Dispatchers.Main) { IapProductsSession.getInstance().newSession() }
        }
    }
}
