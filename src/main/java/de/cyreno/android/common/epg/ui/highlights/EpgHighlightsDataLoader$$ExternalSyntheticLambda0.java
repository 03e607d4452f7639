/*
 * Builds an EpgHighlightsData from a tips result and a list captured at construction, once a map
 * arrives as the function's argument. The hero entries and the TV tip entries are each mapped to
 * their broadcasts, and null broadcasts are dropped by the two non-null predicates.
 */
package de.cyreno.android.common.epg.ui.highlights;

import de.cyreno.android.api.models.BroadcastTipps;

import java.util.List;
import java.util.Map;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final /* synthetic */ class EpgHighlightsDataLoader$$ExternalSyntheticLambda0 implements Function {
    public final /* synthetic */ BroadcastTipps f$0;
    public final /* synthetic */ List f$1;

    public /* synthetic */ EpgHighlightsDataLoader$$ExternalSyntheticLambda0(BroadcastTipps broadcastTipps, List list) {
        this.f$0 = broadcastTipps;
        this.f$1 = list;
    }

    public final Object apply(Object obj) {
        // The constructor gets the hero broadcasts, then the TV tip broadcasts, then the captured
        // list, then the incoming map; an argument that is not a Map fails the cast.
        return new EpgHighlightsData((List) StreamSupport.stream(this.f$0.getHeroes()).map(BroadcastTipps.Wrapper::getBroadcast).filter(new EpgHighlightsDataLoader$$ExternalSyntheticLambda1()).collect(Collectors.toList()), (List) StreamSupport.stream(this.f$0.getTvTipps()).map(BroadcastTipps.Wrapper::getBroadcast).filter(new EpgHighlightsDataLoader$$ExternalSyntheticLambda2()).collect(Collectors.toList()), this.f$1, (Map) obj);
    }
}
