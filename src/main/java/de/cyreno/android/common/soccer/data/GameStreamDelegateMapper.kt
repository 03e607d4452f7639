/*
 * Maps an input by kind: an interval to one month past its end, a StoreProductContainer to its
 * product, a class to a new PlayerAdapter instance, and a TeamItem to its team name.
 */
package de.cyreno.android.common.soccer.data

import de.cyreno.android.common.iap.v3.StoreProductContainer
import de.cyreno.android.common.livetv.ui.player.PlayerAdapter
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewFragmentAdapter
import java8.util.function.Function
import org.joda.time.Interval

class GameStreamDelegateMapper(private val kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? =
        when (kind) {
            0 -> (input as Interval).end.plusMonths(1)
            1 -> (input as StoreProductContainer).product
            2 -> {
                val adapterClass = input as Class<*>
                var adapter: PlayerAdapter? = null
                // Any exception leaves adapter null, and that includes a failed cast for a class
                // that is not a PlayerAdapter.
                try {
                    adapter = adapterClass.newInstance() as PlayerAdapter
                } catch (e: Exception) {
                    // a class that cannot be instantiated maps to null
                }
                adapter
            }
            else -> (input as SoccerTeamPushOverviewFragmentAdapter.TeamItem).team.name
        }
}
