/*
 * Maps one input to one output for one of several unrelated jobs chosen at construction. The jobs
 * are picking the broadcast on air at a captured instant, batch-loading related data for a detail
 * adapter, batch-loading highlight entries, and reading a competition's selection flag. The input
 * and the captured object are untyped and cast inside apply, so a wrong pairing shows up as a
 * ClassCastException on first use.
 */
package de.cyreno.android.common.epg.data;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.epg.ui.detail.DataContentAdapter;
import de.cyreno.android.common.epg.ui.detail.DataContentAdapter$$ExternalSyntheticLambda10;
import de.cyreno.android.common.epg.ui.detail.DataContentAdapter$$ExternalSyntheticLambda11;
import de.cyreno.android.common.epg.ui.highlights.EpgHighlightsDataLoader;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.iap.v3.IapStoreDataManager$$ExternalSyntheticLambda2;
import de.cyreno.android.common.soccer.competitions.CompetitionSelectionAdapter;
import de.cyreno.android.common.soccer.data.GameStreamDelegate$$ExternalSyntheticLambda5;
import de.cyreno.android.common.soccer.data.GameStreamDelegate$$ExternalSyntheticLambda6;
import de.cyreno.android.user.LogoutErrorLookupFunction;

import java.util.Collection;
import java.util.List;

import java8.util.function.Function;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;

// Several unrelated functions share this class; type selects which one runs on the captured object.
public final class CurrentChannelBroadcastFunction implements Function {
    public final int type;
    public final Object captured;

    public CurrentChannelBroadcastFunction(final int type, final Object captured) {
        this.type = type;
        this.captured = captured;
    }

    @Override
    public final Object apply(final Object o) {
        switch (this.type) {
            case 0: {
                final DateTime now = (DateTime) this.captured;
                // Keeps a broadcast whose start is at or before now and whose end is after now.
                // For a broadcast from 20:00 to 21:00, now at 21:00 excludes it because the end is
                // exclusive. The first match in iteration order wins, and an empty or unmatched
                // collection gives null.
                return StreamSupport.stream((Collection<Broadcast>) o)
                    .filter(b -> !b.getStarttime().isAfter(now) && b.getEndtime().isAfter(now))
                    .findFirst()
                    .orElse(null);
            }
            case 1: {
                final DataContentAdapter adapter = (DataContentAdapter) this.captured;
                final Collection collection = (Collection) o;
                // Maps and flattens the items, drops duplicates, then maps each distinct value
                // once more, so repeated values are loaded only once.
                final Stream stream = StreamSupport.stream(collection)
                    .map(new DataContentAdapter$$ExternalSyntheticLambda10())
                    .flatMap(new DataContentAdapter$$ExternalSyntheticLambda11(0))
                    .distinct()
                    .map(new IapStoreDataManager$$ExternalSyntheticLambda2(2));
                // Loads the values in parallel through the adapter's teamsLoader, then combines
                // the results with the original collection. The return value is a future, not the
                // loaded data.
                return Futures.parallelBatch(stream, new GameStreamDelegate$$ExternalSyntheticLambda5(1, adapter.teamsLoader))
                    .thenApply(new GameStreamDelegate$$ExternalSyntheticLambda6(1, collection));
            }
            case 2: {
                final EpgHighlightsDataLoader loader = (EpgHighlightsDataLoader) this.captured;
                final List list = (List) o;
                // Returns a future over the whole list, with each element handled through the
                // captured loader.
                return Futures.parallelBatch(list, new LogoutErrorLookupFunction(3, loader));
            }
            default: {
                final CompetitionSelectionAdapter adapter = (CompetitionSelectionAdapter) this.captured;
                final SoccerCompetition competition = (SoccerCompetition) o;
                // Looks up the competition id in the adapter's selection, passing false as the
                // fallback value.
                return adapter.selection.get(competition.getId(), false);
            }
        }
    }
}
