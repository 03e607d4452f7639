package de.tv.android.iap

/**
 * A purchase the store has made: the product, the store's purchase token and order id.
 */
data class PurchaseReceipt(
    val productId: String,
    val purchaseToken: String,
    val orderId: String?
)
