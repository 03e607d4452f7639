/*
 * Takes a channel list and loads each channel's broadcasts for one fixed interval in parallel. It
 * then merges and sorts all of them and groups them by channel. The result is a future of a Pair
 * holding the same channel list and the per-channel map.
 */
package de.cyreno.android.common.epg.data;

import androidx.core.util.Pair;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.helper.Futures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.joda.time.Interval;

public final class EpgDataPreloaderFunction implements Function {
    public final BroadcastsLoader loader;
    public final Interval interval;

    public EpgDataPreloaderFunction(final BroadcastsLoader loader, final Interval interval) {
        this.loader = loader;
        this.interval = interval;
    }

    @Override
    public final Object apply(final Object o) {
        final List<Channel> channels = (List<Channel>) o;
        return Futures.parallelBatch(channels, channel -> this.loader.getBroadcasts(channel, this.interval))
            // the batches arrive in completion order: all broadcasts by time, then per channel
            .thenApply(sets -> StreamSupport.stream(sets).flatMap(StreamSupport::stream).sorted().collect(Collectors.toList()))
            .thenApply(broadcasts -> {
                final Map<Channel, List<Broadcast>> byChannel = new HashMap<>();
                for (Channel channel : channels) {
                    // Seeding every channel first means a channel without broadcasts maps to an
                    // empty list instead of being absent.
                    byChannel.put(channel, new ArrayList<>());
                }
                // Walking the sorted list keeps each channel's list in sorted order.
                for (Broadcast broadcast : broadcasts) {
                    // Matching is by channel id. A broadcast whose channel id matches no listed
                    // channel is dropped. The scan costs channels times broadcasts comparisons.
                    for (Channel channel : channels) {
                        if (channel.getId().equals(broadcast.getChannelId())) {
                            byChannel.get(channel).add(broadcast);
                        }
                    }
                }
                return new Pair<>(channels, byChannel);
            });
    }
}
