/*
 * Predicate that keeps non-null Broadcast values; the TV tip stream in
 * EpgHighlightsDataLoader$$ExternalSyntheticLambda0 uses it to drop wrappers without a broadcast.
 */
package de.cyreno.android.common.epg.ui.highlights;



import de.cyreno.android.api.models.Broadcast;

import java8.util.Objects;
import java8.util.function.Predicate;

public final /* synthetic */ class EpgHighlightsDataLoader$$ExternalSyntheticLambda2 implements Predicate {
    public final boolean test(Object obj) {
        return Objects.nonNull((Broadcast) obj);
    }
}
