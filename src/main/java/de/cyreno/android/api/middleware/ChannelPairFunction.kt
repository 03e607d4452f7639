/*
 * Finds the channels just before and after a given channel in an ordered collection by walking it
 * once while keeping the last three channels seen.
 */
package de.cyreno.android.api.middleware

import androidx.core.util.Pair
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.livetv.data.LiveTvChannels
import java8.util.function.BiFunction

class ChannelPairFunction : BiFunction<Channel, Collection<LiveTvChannels.LiveTvChannel>, Pair<Channel?, Channel?>> {
    // Looks up the channels next to the given one in the list
    override fun apply(channel: Channel, channels: Collection<LiveTvChannels.LiveTvChannel>): Pair<Channel?, Channel?> {
        val iterator = channels.iterator()
        var current: Channel? = null
        var previous: Channel? = null
        var beforePrevious: Channel? = null
        while (iterator.hasNext()) {
            val next = iterator.next().channel
            // The target is compared with the channel taken on the previous step, so on a match
            // previous is its predecessor and next its successor. For A,B,C and channel B, this
            // gives (A, C). For first channel A, it gives (null, B).
            if (channel != current) {
                beforePrevious = previous
                previous = current
                current = next
                continue
            }
            return Pair(previous, next)
        }
        // The target was the last element, so it has no successor. For A,B and channel B, this
        // gives (A, null).
        if (channel == current) return Pair(previous, null)
        return Pair(beforePrevious, current)
    }
}
