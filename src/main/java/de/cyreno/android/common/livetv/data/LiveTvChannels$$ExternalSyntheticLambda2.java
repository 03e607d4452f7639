/*
 * Holds one captured target and serves two callbacks. As a BiFunction it fills a
 * DataContentAdapter with a channel and a show, and as a Predicate it checks whether a map holds a
 * channel's id.
 */
package de.cyreno.android.common.livetv.data;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.epg.ui.detail.DataContentAdapter;

import java.util.Map;

import java8.util.function.BiFunction;
import java8.util.function.Predicate;

public final class LiveTvChannels$$ExternalSyntheticLambda2 implements BiFunction, Predicate {
    public final Object target;

    @Override // java8.util.function.BiFunction
    public final Object apply(Object channel, Object show) {
        DataContentAdapter dataContentAdapter = (DataContentAdapter) this.target;
        dataContentAdapter.channel = (Channel) channel;
        dataContentAdapter.show = (Show) show;
        Broadcast broadcast = dataContentAdapter.broadcast;
        // The broadcast's show id wins, then the id of the show just set; with neither a broadcast
        // nor a show the result is null.
        return broadcast != null ? broadcast.getShowId() : dataContentAdapter.show != null ? dataContentAdapter.show.getId() : null;
    }

    @Override // java8.util.function.Predicate
    public final boolean test(Object channel) {
        // Matches the first filter in LiveTvChannels.combineData: a channel passes only when the
        // captured map has its id as a key.
        return ((Map) this.target).containsKey(((Channel) channel).getId());
    }

    public LiveTvChannels$$ExternalSyntheticLambda2(Object target) {
        this.target = target;
    }
}
