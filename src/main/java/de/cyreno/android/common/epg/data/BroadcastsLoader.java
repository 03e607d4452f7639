/*
 * Loads a channel's broadcasts for a time interval by splitting it into calendar days in the API
 * time zone and asking a layered store for one segment per day. getBroadcasts builds the day list
 * with createDays, fetches every day's segment through Futures.parallelBatch, then flattens the
 * results and keeps only real broadcasts that overlap or touch the interval. getSingleBroadcast
 * reads one item by id from the same store, and both methods share the single info instance.
 */
package de.cyreno.android.common.epg.data;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.api.Api;
import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.data.segmented.EmptySegmentedDataStore;
import de.cyreno.android.common.data.segmented.MemorySegmentedDataStore;
import de.cyreno.android.common.helper.Futures;
import de.tv.android.util.AppContextSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.LocalDate;

/**
 * Class to load {@link Broadcast}s
 */
public final class BroadcastsLoader {

    /**
     * Holder behind getInstance, which builds loaders through the constructor that takes a
     * Context.
     */
    public static final AppContextSingleton<BroadcastsLoader> singleton =
        new AppContextSingleton<>(BroadcastsLoader::new);

    public final BroadcastItemInfo info;
    public final MemorySegmentedDataStore<Broadcast> dataStore;

    @NonNull
    public static BroadcastsLoader getInstance(@NonNull final Context context) {
        return singleton.getInstance(context);
    }

    public BroadcastsLoader(@NonNull final Context context) {
        CFApi api = CFApi.Companion.getInstance(context);
        // Passed to every segment and item lookup on dataStore.
        info = new BroadcastItemInfo();
        // Memory cache backed by the database, which is backed by the api
        dataStore =
            new MemorySegmentedDataStore<>(
                150,
                new DBBroadcastSegmentDataStore(
                    new ApiBroadcastSegmentDataStore(
                        new EmptySegmentedDataStore<>(),
                        api.api.service
                    ),
                    context
                )
            );
    }


    @NonNull
    public CompletableFuture<Set<Broadcast>> getBroadcasts(@NonNull final Channel channel,
                                                           @NonNull final Interval interval) {

        final List<DateTime> days = createDays(interval);

        // Each segment is keyed by a day start and the channel, and the per-day collections are
        // flattened into one stream once the futures complete.
        return Futures.parallelBatch(days, day -> dataStore.getSegment(new BroadcastSegmentInfo(day, channel), info))
               .thenApply(v ->
                   StreamSupport.stream(v)
                            .flatMap(StreamSupport::stream)
                            .filter(broadcast -> broadcast != null && broadcast.isBroadcast())
                            .filter(broadcast -> {
                                     // Joda throws IllegalArgumentException when the end lies
                                     // before the start, which completes the returned future
                                     // exceptionally.
                                     final Interval broadcastInterval = new Interval(broadcast.getStarttime(),
                                                                                     broadcast.getEndtime());
                                     // overlaps alone drops broadcasts that end exactly at the
                                     // interval start or begin exactly at its end, so abuts keeps
                                     // them.
                                     return interval.overlaps(broadcastInterval) || interval.abuts(broadcastInterval);
        })
                            .collect(Collectors.toSet()))
               .thenApply(Collections::unmodifiableSet);
    }

    // Start of every day (in the api time zone) touched by the interval
    private static List<DateTime> createDays(Interval interval) {
        final LocalDate startDate = interval.getStart().withZone(Api.TIME_ZONE).toLocalDate();
        final LocalDate endDate = interval.getEnd().withZone(Api.TIME_ZONE).toLocalDate();
        // The range is inclusive: an interval from 22:00 on one day to 01:00 the next gives
        // daysBetween 1, so two days are loaded.
        final int days = Days.daysBetween(startDate, endDate).getDays() + 1;
        final List<DateTime> result = new ArrayList<>();
        // withTimeAtStartOfDay is used instead of a fixed midnight because a daylight-saving
        // change can make a day start at another time.
        DateTime day = interval.getStart().withZone(Api.TIME_ZONE).withTimeAtStartOfDay();
        for (int i = 0; i < days; i++) {
            result.add(day);
            day = day.plusDays(1).withTimeAtStartOfDay();
        }
        return result;
    }

    @NonNull
    public CompletableFuture<Broadcast> getSingleBroadcast(@NonNull final String id) {
        return dataStore.getItem(id, info);
    }
}
