/*
 * Sorts broadcasts by start time, with a null broadcast mapped to Long.MAX_VALUE so it comes after
 * every real one.
 */
package de.cyreno.android.common.epg.data;

import de.cyreno.android.api.models.Broadcast;

import java.util.Comparator;

/**
 * Orders broadcasts by start time, missing broadcasts last.
 */
class ChannelBroadcastComparator implements Comparator<Broadcast> {
    @Override
    public int compare(Broadcast broadcast1, Broadcast broadcast2) {
        return Long.compare(
                broadcast1 == null ? Long.MAX_VALUE : broadcast1.getStarttime().getMillis(),
                broadcast2 == null ? Long.MAX_VALUE : broadcast2.getStarttime().getMillis());
    }
}
