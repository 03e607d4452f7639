/*
 * Dispatches on kind to one of two functions. Kind 0 picks a month from the delegate's
 * gameDataInterval, using a default when that interval is null. It loads that month through
 * getGamesForMonth and hands the games to GameStreamDelegateActionConsumer(0) on
 * UpdateALCExecutor, and it returns that future so it can act as a thenCompose step. Other kinds
 * map each element of target together with the input collection, filter the results and collect
 * them.
 */
package de.cyreno.android.common.soccer.data

import de.cyreno.android.api.models.IapPlanDefaultTime
import de.cyreno.android.common.app.UpdateALCExecutor
import de.cyreno.android.common.epg.ui.detail.DataContentFilter
import de.cyreno.android.common.helper.FuturesFilterMapper
import de.cyreno.android.common.iap.v3.IapUtilMapper
import java8.util.Optional
import java8.util.function.Function
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport
import org.joda.time.DateTime

class GameStreamDelegateCombiner(
    private val kind: Int,
    private val target: Any
) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? =
        when (kind) {
            0 -> {
                val t = target as GameStreamDelegate
                val month = Optional.ofNullable(t.gameStreamData!!.gameDataInterval)
                    .map(IapUtilMapper(2))
                    .orElseGet(IapPlanDefaultTime(1)) as DateTime

                t.getGamesForMonth(month)
                    .thenAcceptAsync(
                        GameStreamDelegateActionConsumer(0, t, month),
                        UpdateALCExecutor()
                    )
            }

            else -> {
                val t = target as Collection<*>

                StreamSupport.stream(t)
                    .map(FuturesFilterMapper(1, input as Collection<*>))
                    .filter(DataContentFilter())
                    .collect(Collectors.toSet())
            }
        }
}
