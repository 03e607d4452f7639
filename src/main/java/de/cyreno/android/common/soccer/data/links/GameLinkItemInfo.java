package de.cyreno.android.common.soccer.data.links;

import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.common.data.segmented.ItemInfo;

/**
 * A game link is one game on one channel in one broadcast. A link does not tell its month, so it
 * names no segment.
 */
public final class GameLinkItemInfo implements ItemInfo<SoccerGameLink> {

    @Override
    public String getItemId(final SoccerGameLink item) {
        return item.getGameId() + "/" + item.getChannelId() + "/" + item.getBroadcastId();
    }

    @Override
    public String getSegmentId(final SoccerGameLink item) {
        return "";
    }
}
