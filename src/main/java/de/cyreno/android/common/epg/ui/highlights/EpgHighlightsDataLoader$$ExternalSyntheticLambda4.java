/*
 * Pairs a loaded Show with the broadcast of a tips wrapper captured at construction, giving a
 * ShowBroadcastContainer.
 */
package de.cyreno.android.common.epg.ui.highlights;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.BroadcastTipps;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.epg.data.ShowBroadcastContainer;

import java8.util.function.Function;

public final /* synthetic */ class EpgHighlightsDataLoader$$ExternalSyntheticLambda4 implements Function {
    public final /* synthetic */ Object f$0;

    public /* synthetic */ EpgHighlightsDataLoader$$ExternalSyntheticLambda4(Object obj) {
        this.f$0 = obj;
    }

    public final Object apply(Object obj) {
        BroadcastTipps.Wrapper wrapper = (BroadcastTipps.Wrapper) this.f$0;
        Show show = (Show) obj;
        // A missing show yields null rather than a container, so the caller has to cope with null
        // results.
        if (show == null) {
            return null;
        }
        Broadcast broadcast = wrapper.getBroadcast();
        // The broadcast is attached only when its show id equals this show's id. Otherwise the
        // container holds the show with a null broadcast, so a mismatched broadcast is never
        // paired with the wrong show.
        return broadcast != null && show.getId().equals(broadcast.getShowId()) ? new ShowBroadcastContainer(show, broadcast) : new ShowBroadcastContainer(show, null);
    }
}
