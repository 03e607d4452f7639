/*
 * Holds three stateless single-argument mappings behind one Function, picked by lambdaId. They
 * return a permission's channel id, a container's channel, or a fresh list with the input's
 * elements.
 */
package de.cyreno.android.common.livetv.data;

import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;
import de.cyreno.android.common.soccer.team.TeamOverviewFragmentData;

import java.util.List;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class LiveTvPermissions$$ExternalSyntheticLambda2 implements Function {
    public final int lambdaId;

    @Override // java8.util.function.Function
    public final Object apply(Object input) {
        switch (this.lambdaId) {
            case 0:
                // Serves as the key mapper of case 0 in
                // LiveTvPermissions$$ExternalSyntheticLambda1.
                return ((LiveTvPermission) input).getChannelId();
            case 1:
                return ((ChannelBroadcastContainer) input).channel;
            default:
                return (List) StreamSupport.stream((List) input).collect(Collectors.toList());
        }
    }

    public LiveTvPermissions$$ExternalSyntheticLambda2(int lambdaId) {
        this.lambdaId = lambdaId;
    }
}
