/*
 * Holds the four parts of a day's highlights together, as EpgHighlightsDataLoader.combine yields
 * them. The fields keep the given lists and map as passed, without copying, so later changes to
 * them show through.
 */
package de.cyreno.android.common.epg.ui.highlights;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.epg.data.ShowBroadcastContainer;

import java.util.List;
import java.util.Map;

/**
 * The highlights of a day: hero broadcasts, tip broadcasts, the top 10 shows and the channels by
 * id.
 */
public final class EpgHighlightsData {
    @NonNull public final List<Broadcast> heroes;
    @NonNull public final List<Broadcast> tipps;
    @NonNull public final List<ShowBroadcastContainer> top10;
    @NonNull public final Map<String, Channel> channels;

    public EpgHighlightsData(@NonNull List<Broadcast> heroes, @NonNull List<Broadcast> tipps,
                             @NonNull List<ShowBroadcastContainer> top10, @NonNull Map<String, Channel> channels) {
        this.heroes = heroes;
        this.tipps = tipps;
        this.top10 = top10;
        this.channels = channels;
    }
}
