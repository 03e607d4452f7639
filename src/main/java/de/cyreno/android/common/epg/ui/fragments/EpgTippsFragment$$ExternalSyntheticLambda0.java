/*
 * Provides one Function whose behavior is picked by classId. Case 0 turns a List into a map using
 * two ApiEventSender$$ExternalSyntheticLambda1 functions (ids 1 and 2) for keys and values. Case 1
 * returns a ChannelBroadcastContainer's channel, case 2 a SoccerGame's gameday, and any other id
 * returns the argument as a SoccerCompetition.
 */
package de.cyreno.android.common.epg.ui.fragments;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;
import de.cyreno.android.tracking.ApiEventSender$$ExternalSyntheticLambda1;

import java.util.List;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final /* synthetic */ class EpgTippsFragment$$ExternalSyntheticLambda0 implements Function {
    /**
     * Fixed at construction; it selects the switch branch on every apply call.
     */
    public final /* synthetic */ int classId;

    public EpgTippsFragment$$ExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                int i = EpgTippsFragment.classInitialized;
                // Collectors.toMap fails with IllegalStateException if two list elements produce
                // the same key.
                return StreamSupport.stream((List) obj).collect(Collectors.toMap(new ApiEventSender$$ExternalSyntheticLambda1(1), new ApiEventSender$$ExternalSyntheticLambda1(2)));
            case 1:
                return ((ChannelBroadcastContainer) obj).channel;
            case 2:
                return ((SoccerGame) obj).getGameday();
            default:
                // Every id other than 0, 1 and 2 lands here, so the cast throws ClassCastException
                // unless obj is a SoccerCompetition.
                SoccerCompetition soccerCompetition = (SoccerCompetition) obj;
                return soccerCompetition;
        }
    }
}
