/*
 * Runs as one of two functions, picked by constructor. With a ConnectivityManager it maps a
 * Network to its NetworkCapabilities. With SoccerTvData it resolves a SoccerGameLink into a
 * ChannelBroadcastContainer from the tv data's channel and broadcast maps.
 */
package de.cyreno.android.common.helper;

import android.net.ConnectivityManager;
import android.net.Network;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;
import de.cyreno.android.common.soccer.data.SoccerTvData;

import java8.util.function.Function;

// Either looks up the capabilities of a network, or resolves a game link to its channel and broadcast.
public final class NetworkOrBroadcastFunction implements Function<Object, Object> {
    private final ConnectivityManager connectivityManager;
    private final SoccerTvData tvData;

    public NetworkOrBroadcastFunction(final ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
        this.tvData = null;
    }

    public NetworkOrBroadcastFunction(final SoccerTvData tvData) {
        this.connectivityManager = null;
        this.tvData = tvData;
    }

    @Override
    public Object apply(final Object value) {
        if (tvData == null) {
            return connectivityManager.getNetworkCapabilities((Network) value);
        }

        final SoccerGameLink link = (SoccerGameLink) value;
        final String broadcastId = link.getBroadcastId();
        // The channel is looked up by the link's channel id and is null when the map has no entry.
        final Channel channel = tvData.channelMap.get(link.getChannelId());
        // A null broadcast id skips the broadcast map and gives a container with no broadcast but
        // with the channel still set.
        return broadcastId == null ? new ChannelBroadcastContainer(null, channel)
                : new ChannelBroadcastContainer(tvData.broadcastMap.get(broadcastId), channel);
    }
}
