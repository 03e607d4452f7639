package de.cyreno.android.common.epg.data;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.common.data.segmented.ItemInfo;

/**
 * A broadcast is stored by its id in the segment of its channel on the day it starts.
 */
public final class BroadcastItemInfo implements ItemInfo<Broadcast> {
    @Override
    public String getItemId(Broadcast item) {
        return item.getId();
    }

    @Override
    public String getSegmentId(Broadcast item) {
        return new BroadcastSegmentInfo(item.getStarttime(), item.getChannelId()).getSegmentId();
    }
}
