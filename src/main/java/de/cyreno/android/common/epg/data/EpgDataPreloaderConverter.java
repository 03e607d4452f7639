/*
 * Reshapes preloader results by a type code. A pair of channel list and broadcast map becomes an
 * EpgInitialDataPackage. A set yields its first broadcast, and any other code unwraps a
 * container's channel.
 */
package de.cyreno.android.common.epg.data;

import androidx.core.util.Pair;

import de.cyreno.android.api.models.Broadcast;

import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.function.Function;
import java8.util.stream.StreamSupport;

public final class EpgDataPreloaderConverter implements Function<Object, Object> {
    public static final int IDP = 0;
    public static final int MAIN_BRB = 1;

    public final int type;

    public EpgDataPreloaderConverter(final int type) {
        this.type = type;
    }

    @Override
    public final Object apply(final Object o) {
        switch (this.type) {
            case IDP:
                // first must hold the channel list and second the per-channel map; both casts are
                // unchecked.
                final Pair list = (Pair) o;
                final EpgInitialDataPackage epgData = new EpgInitialDataPackage();
                epgData.channels = (List) list.first;
                epgData.broadcastData = (Map) list.second;
                return epgData;
            case MAIN_BRB:
                // The element returned depends on the set's iteration order; an empty set gives
                // null.
                return (Broadcast) StreamSupport.stream((Set) o)
                    .findFirst()
                    .orElse(null);
            default:
                return ((ChannelBroadcastContainer) o).channel;
        }
    }
}
