/*
 * Names a month of game links by a yyyy-MM id.
 */
package de.cyreno.android.common.soccer.data.links;

import androidx.annotation.NonNull;

import de.cyreno.android.common.data.segmented.SegmentInfo;

import org.joda.time.DateTime;

/**
 * The game links of one month: the month of the given date.
 */
public final class GameLinkSegment implements SegmentInfo {

    @NonNull
    public final DateTime month;

    public GameLinkSegment(@NonNull final DateTime date) {
        // Every date of a month maps to the same first-day start, so all of its dates share one
        // segment id.
        this.month = date.withDayOfMonth(1).withTimeAtStartOfDay();
    }

    @Override
    public String getSegmentId() {
        return month.toString("yyyy-MM");
    }

    @Override
    public long getSegmentTTL() {
        return 3600000;
    }
}
