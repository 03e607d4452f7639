/*
 * Describes one channel's broadcasts on one day as a cache segment. Its id is
 * "channelId/yyyy-MM-dd", and it stays valid for one hour after loading.
 */
package de.cyreno.android.common.epg.data;

import androidx.annotation.NonNull;

import de.cyreno.android.api.Api;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.data.segmented.SegmentInfo;

import org.joda.time.DateTime;

/**
 * The broadcasts of one channel on one day (in the API time zone).
 */
public final class BroadcastSegmentInfo implements SegmentInfo {
    public static final long TTL = 3600000;

    @NonNull public final String channelId;
    /** The day, "yyyy-MM-dd". */
    @NonNull public final String day;

    public BroadcastSegmentInfo(@NonNull final DateTime day, @NonNull final Channel channel) {
        this(day, channel.getId());
    }

    public BroadcastSegmentInfo(@NonNull final DateTime day, @NonNull final String channelId) {
        this.channelId = channelId;
        // The instant is moved into Api.TIME_ZONE before formatting, so the same instant gives the
        // same day and segment id whatever zone the caller's DateTime carries.
        this.day = day.withZone(Api.TIME_ZONE).toString("yyyy-MM-dd");
    }

    @Override
    public String getSegmentId() {
        return channelId + "/" + day;
    }

    @Override
    public long getSegmentTTL() {
        return TTL;
    }
}
