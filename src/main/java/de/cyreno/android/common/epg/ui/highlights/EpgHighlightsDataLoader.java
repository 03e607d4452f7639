/*
 * Gathers the parts of the highlights asynchronously: loadTop10 fetches the show of each top-10
 * entry in parallel and leaves null where a fetch fails, withoutNulls drops those gaps, and
 * combine fetches the channels, keys them into a map and builds the result from the tips and the
 * top 10. The helpers come from shared instances obtained in the constructor.
 */
package de.cyreno.android.common.epg.ui.highlights;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.BroadcastTipps;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.epg.data.ChannelsLoader;
import de.cyreno.android.common.epg.data.ShowBroadcastContainer;
import de.cyreno.android.common.epg.data.TippsLoader;

import java.util.ArrayList;
import java.util.List;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Functions;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Loads what the highlights show: the day's tips and the top 10 with their shows, and the channels.
 */
public final class EpgHighlightsDataLoader {
    @NonNull public final CFApi api;
    @NonNull public final TippsLoader tippsLoader;
    @NonNull public final ChannelsLoader channelsLoader;

    public EpgHighlightsDataLoader(@NonNull Context context) {
        api = CFApi.Companion.getInstance(context);
        tippsLoader = TippsLoader.singleton.getInstance(context);
        channelsLoader = ChannelsLoader.getInstance(context);
    }

    /**
     * The show of each top-10 entry, in the entry's rank; null where the show can't be had.
     */
    @NonNull
    public CompletableFuture<List<ShowBroadcastContainer>> loadTop10(@NonNull List<BroadcastTipps.Wrapper> top10) {
        final List<CompletableFuture<ShowBroadcastContainer>> shows = new ArrayList<>();
        for (BroadcastTipps.Wrapper wrapper : top10) {
            // All requests start before any is awaited; exceptionally turns a failed one into
            // null, so one missing show doesn't fail the whole list.
            shows.add(api.api.service.getShow(wrapper.getShowId())
                    .thenApply(new EpgHighlightsDataLoader$$ExternalSyntheticLambda4(wrapper))
                    .exceptionally(throwable -> null));
        }
        // allOf completes once every request has, so join below returns at once and, since
        // failures became null, doesn't throw. Results are read in the order of shows, which is
        // the order of top10; an empty top10 yields an empty list right away.
        return CompletableFuture.allOf(shows.toArray(new CompletableFuture[0])).thenApply(done -> {
            final List<ShowBroadcastContainer> result = new ArrayList<>();
            for (CompletableFuture<ShowBroadcastContainer> show : shows) {
                result.add(show.join());
            }
            return result;
        });
    }

    @NonNull
    public static List<ShowBroadcastContainer> withoutNulls(@NonNull List<ShowBroadcastContainer> containers) {
        // Keeps the order and returns a new list; the input is left as it was.
        return StreamSupport.stream(containers).filter(container -> container != null).collect(Collectors.toList());
    }

    /**
     * The highlights from the tips and the top 10, with the channels by id.
     */
    @NonNull
    public CompletableFuture<EpgHighlightsData> combine(@NonNull BroadcastTipps tips, @NonNull List<ShowBroadcastContainer> top10) {
        // Two channels with the same key make toMap throw, which fails the returned future; a
        // failure from getEpgChannels passes through as well.
        return channelsLoader.getEpgChannels()
                .thenApply(channels -> StreamSupport.stream(channels)
                        .collect(Collectors.toMap(new EpgHighlightsDataLoader$$ExternalSyntheticLambda3(), Functions.identity())))
                .thenApply(new EpgHighlightsDataLoader$$ExternalSyntheticLambda0(tips, top10));
    }
}
