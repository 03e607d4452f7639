/*
 * Comparator whose ordering is chosen by the class id given at construction. Id 0 orders
 * TimeBuckets by ascending time, and id 1 orders AdAssets by descending priority. Any other id
 * orders Channels by their livetv flag.
 */
package com.zalnenor.android.min;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;

import java.util.Comparator;
import java.util.List;

public final class QuartileEventScheduler$$ExternalSyntheticLambda1 implements Comparator {
    public final int $r8$classId;

    public QuartileEventScheduler$$ExternalSyntheticLambda1(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.$r8$classId) {
            case 0:
                // Ascending: earlier buckets come first, which the scheduler's firing loop relies
                // on.
                return Long.valueOf(((QuartileEventScheduler.TimeBucket) first).time).compareTo(Long.valueOf(((QuartileEventScheduler.TimeBucket) second).time));
            case 1: {
                AdAsset firstAsset = (AdAsset) first;
                AdAsset secondAsset = (AdAsset) second;
                List supportedTypes = AssetSelector.supportedTypes;
                // Highest priority first.
                return Integer.valueOf(firstAsset.getPriority()).compareTo(Integer.valueOf(secondAsset.getPriority())) * (-1);
            }
            default: {
                Channel firstChannel = (Channel) first;
                Channel secondChannel = (Channel) second;
                Comparator<ChannelBroadcastContainer> naturalOrder = ChannelBroadcastContainer.COMPARE_NATURAL;
                // Boolean.compare puts false before true, so channels without livetv sort ahead of
                // live ones.
                return Boolean.compare(firstChannel.getLivetv(), secondChannel.getLivetv());
            }
        }
    }
}
