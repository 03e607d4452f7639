package de.cyreno.android.common.epg.ui.highlights;

import android.database.Cursor;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import de.cyreno.android.api.models.Broadcast;

import java8.util.Objects;
import java8.util.function.Predicate;

public final /* synthetic */ class EpgHighlightsDataLoader$$ExternalSyntheticLambda2 implements SQLiteEventStore.Function, Predicate {
    /**
     * Advances the cursor and reports whether there was another row.
     */
    public final Object apply(Object obj) {
        return Boolean.valueOf(((Cursor) obj).moveToNext());
    }

    /**
     * Keeps only non-null broadcasts; the TV tips list uses this filter.
     */
    public final boolean test(Object obj) {
        return Objects.nonNull((Broadcast) obj);
    }
}
