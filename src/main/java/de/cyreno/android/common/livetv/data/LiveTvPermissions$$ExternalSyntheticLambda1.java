/*
 * Groups seven small mappings behind one Function, chosen by lambdaId, with no captured state.
 * They index permission lists by channel id, compute the remaining time of a broadcast, index
 * another list by a key from a separate mapper, stream a collection, and read ids, broadcasts or
 * lineup positions from models.
 */
package de.cyreno.android.common.livetv.data;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerLineup;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;
import de.cyreno.android.common.epg.ui.highlights.EpgHighlightsDataLoader$$ExternalSyntheticLambda3;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import java8.util.function.Function;
import java8.util.function.Functions;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;

public final class LiveTvPermissions$$ExternalSyntheticLambda1 implements Function {
    public final int lambdaId;

    @Override // java8.util.function.Function
    public final Object apply(Object input) {
        switch (this.lambdaId) {
            case 0:
                // Keys each permission by its channel id, giving the same map LiveTvPermissions
                // builds, with the permissions themselves as values.
                return (Map) StreamSupport.stream((List) input).collect(Collectors.toMap(new LiveTvPermissions$$ExternalSyntheticLambda2(0), Functions.identity()));
            case 1:
                Broadcast broadcast = (Broadcast) input;
                // Gives the milliseconds until the broadcast ends, plus one second. A broadcast
                // ending 5000 ms from now yields 6000, and one that ended 3000 ms ago yields
                // -2000.
                return Long.valueOf(broadcast.getEndtime().getMillis() - new DateTime().getMillis() + 1000);
            case 2:
                return (Map) StreamSupport.stream((List) input).collect(Collectors.toMap(new EpgHighlightsDataLoader$$ExternalSyntheticLambda3(), Functions.identity()));
            case 3:
                return StreamSupport.stream((Collection) input);
            case 4:
                return ((SoccerCompetitionTeam) input).getId();
            case 5:
                return ((ChannelBroadcastContainer) input).broadcast;
            default:
                return ((SoccerLineup) input).getPosition();
        }
    }

    public LiveTvPermissions$$ExternalSyntheticLambda1(int lambdaId) {
        this.lambdaId = lambdaId;
    }
}
