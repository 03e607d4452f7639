/*
 * A segment store for soccer game links. A month's segment is fetched as one API call per day, run
 * through Futures.parallelBatch and merged into one list. Single items are passed on to the parent
 * store.
 */
package de.cyreno.android.common.soccer.data.links;

import androidx.annotation.NonNull;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.common.data.segmented.ItemInfo;
import de.cyreno.android.common.data.segmented.SegmentInfo;
import de.cyreno.android.common.data.segmented.SegmentedDataStore;
import de.cyreno.android.common.helper.Futures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;

/**
 * Loads the game links of a month segment from the API, one request a day; items come from the
 * parent store.
 */
public final class ApiGameLinkStore implements SegmentedDataStore<SoccerGameLink> {

    @NonNull
    public final SegmentedDataStore<SoccerGameLink> parent;
    @NonNull
    public final CyrenoApi service;

    public ApiGameLinkStore(@NonNull final SegmentedDataStore<SoccerGameLink> parent, @NonNull final CyrenoApi service) {
        this.parent = parent;
        this.service = service;
    }

    @NonNull
    @Override
    public CompletableFuture<Collection<SoccerGameLink>> getSegment(@NonNull final SegmentInfo segmentInfo, @NonNull final ItemInfo<SoccerGameLink> itemInfo) {
        // Only a GameLinkSegment is accepted here, and any other SegmentInfo fails with a
        // ClassCastException.
        final DateTime month = ((GameLinkSegment) segmentInfo).month;
        final List<String> days = new ArrayList<>();
        // month is the first day at the start of the day, so the loop yields one string per day of
        // that month: a 30-day month gives 30 strings, ending in -01 through -30.
        for (DateTime day = month; day.isBefore(month.plusMonths(1)); day = day.plusDays(1)) {
            days.add(day.toString("yyyy-MM-dd"));
        }
        return Futures.parallelBatch(days, service::getGameLinksForDay)
                .thenApply(lists -> StreamSupport.stream(lists)
                        .flatMap(StreamSupport::stream)
                        .collect(Collectors.toList()));
    }

    @NonNull
    @Override
    public CompletableFuture<SoccerGameLink> getItem(@NonNull final String id, @NonNull final ItemInfo<SoccerGameLink> itemInfo) {
        // No request of its own is made here; the parent store answers.
        return parent.getItem(id, itemInfo);
    }
}
