/*
 * Supplies, by kind, either a future that loads a GameStreamDelegateCombiner(0) page once
 * initialDataLoad completes, or the ViewPager's measured width.
 */
package de.cyreno.android.common.soccer.data

import androidx.viewpager.widget.ViewPager
import java8.util.concurrent.CompletionStage
import java8.util.function.Function
import java8.util.function.Supplier

@Suppress("UNCHECKED_CAST")
class GameStreamDelegateSupplier(
    private val kind: Int,
    private val target: Any
) : Supplier<Any> {
    override fun get(): Any =
        when (kind) {
            0 -> {
                val t = target as GameStreamDelegate
                // A failed initial load also fails the composed future, and initialDataLoad must
                // already be set by doLoadData.
                t.initialDataLoad!!.thenCompose(
                    GameStreamDelegateCombiner(0, t) as Function<Any?, CompletionStage<Any?>>
                )
            }

            else -> {
                val t = target as ViewPager
                // measuredWidth is 0 until the pager has been measured.
                t.measuredWidth
            }
        }
}
