/*
 * Supplies, by kind, either a future that loads the page after the loaded games through
 * GameStreamDelegateLoadFunction(0) once initialDataLoad completes, or a DateTime formatted with
 * SoccerScheduleFragment.TITLE_FORMAT.
 */
package de.cyreno.android.common.soccer.data

import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import java8.util.concurrent.CompletionStage
import java8.util.function.Function
import java8.util.function.Supplier
import org.joda.time.DateTime

@Suppress("UNCHECKED_CAST")
class GameStreamDelegateTitleSupplier(
    private val kind: Int,
    private val target: Any
) : Supplier<Any> {
    override fun get(): Any =
        when (kind) {
            0 -> {
                val t = target as GameStreamDelegate
                // Kind 0 needs doLoadData to have run first, since initialDataLoad is null until
                // then.
                t.initialDataLoad!!.thenCompose(
                    GameStreamDelegateLoadFunction(0, t) as Function<Any?, CompletionStage<Any?>>
                )
            }

            else -> {
                val t = target as DateTime
                t.toString(SoccerScheduleFragment.TITLE_FORMAT)
            }
        }
}
