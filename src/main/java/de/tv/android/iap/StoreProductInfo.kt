package de.tv.android.iap

import android.content.Context
import java.text.NumberFormat
import java.util.Currency

/**
 * What the store offers for one product: its price in micros of [priceCurrencyCode].
 */
class StoreProductInfo(
    val productId: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
) {
    fun getDecimalPrice(context: Context): Float = priceAmountMicros / 1_000_000f

    fun formatCurrency(amount: Float): String =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(priceCurrencyCode) }.format(amount)

    fun getFormattedPrice(context: Context): String = formatCurrency(getDecimalPrice(context))
}
