/*
 * Stateless helpers for the purchase screens. They join plan disclaimers into one linked text,
 * work out a monthly cost from the store price, and format a price with subscription wording where
 * it applies.
 */
package de.cyreno.android.common.iap.v3

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.util.Linkify
import com.fasterxml.jackson.annotation.JsonIgnore
import de.cyreno.android.api.models.IapPlan
import de.cyreno.android.api.models.IapProduct
import de.cyreno.em2016.R
import de.tv.android.iap.StoreProductInfo
import java8.util.Comparators
import java8.util.function.Function
import java8.util.function.Predicate
import java8.util.stream.Stream
import java8.util.Sets
import java.util.regex.Pattern

object IapUtil {

    @JvmStatic
    fun concatDisclaimers(disclaimers: Stream<IapPlan.Disclaimer>, scope: String): CharSequence {

        // A disclaimer is kept when it has no product types or its types include scope. The kept
        // disclaimers are de-duplicated, ordered by position and joined with newlines, and the
        // whole text gets one leading "*". When nothing is left, the result is "".
        return disclaimers
                .filter(Predicate<IapPlan.Disclaimer> { it.productTypes.isEmpty() || Sets.of(*it.productTypes).contains(scope) })
                .distinct()
                .sorted(Comparators.comparingInt<IapPlan.Disclaimer> { it.position })
                .map(Function<IapPlan.Disclaimer, CharSequence> { disc ->
                    val string = SpannableString.valueOf(disc.text)
                    disc.links.forEach { link ->
                        val pattern = Pattern.compile(Pattern.quote(link.text))
                        // Quoting makes the link text match literally, and every match links to
                        // link.url whatever was matched.
                        Linkify.addLinks(string, pattern, null, null) { _, _ -> link.url }
                    }
                    string
                })
                .reduce { a, b -> TextUtils.concat(a, "\n", b) }
                .map(Function<CharSequence, CharSequence> { charSequence -> TextUtils.concat("*", charSequence) })
                .orElse("")
    }

    @JvmStatic
    @JsonIgnore
    fun getCostPerMonth(context: Context, iapProduct: IapProduct, product: StoreProductInfo): Float {
        // Example: duration 90 gives a divisor of 3, so a 9.00 price becomes 3.00 per month.
        return product.getDecimalPrice(context) / (iapProduct.duration / 30)
    }

    @JvmStatic
    fun getFormattedPrice(context: Context, product: IapProduct, details: StoreProductInfo): String {
        val costString = details.getFormattedPrice(context)
        // Only product type "s" gets the subscription wording around the price; every other type
        // returns the store's formatted price unchanged.
        return when (product.productType) {
            "s" -> context.getString(R.string.iap_subscription_price, costString)
            else -> costString
        }
    }
}
