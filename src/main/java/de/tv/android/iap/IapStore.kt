package de.tv.android.iap

import android.app.Activity
import de.cyreno.android.api.models.IapProduct

/**
 * A shop that sells the app's products.
 */
interface IapStore {
    fun canHandleProduct(product: IapProduct): Boolean

    suspend fun fetchProductInfo(products: Collection<IapProduct>): Map<IapProduct, StoreProductInfo>

    /** Runs the store's purchase flow; returns null when the user cancels it. */
    suspend fun purchase(activity: Activity, product: IapProduct): PurchaseReceipt?

    /** The purchases the store holds for this user. */
    suspend fun getPurchases(): List<PurchaseReceipt>
}
