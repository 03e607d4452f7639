package de.cyreno.android.common.soccer.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.soccer.data.links.GameLinkSegment;
import de.cyreno.android.common.soccer.data.links.GameLinksLoader;

import java8.util.Objects;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;

public final class TvDataLoader {

    public final GameLinksLoader gameLinksLoader;

    /**
     * The adapter is read on each call, so it must be set before loading. While it is null,
     * broadcasts come back empty.
     */
    public Function<String, CompletableFuture<Broadcast>> broadcastAdapter;

    /**
     * While this is null, channels come back empty rather than failing.
     */
    public Function<String, CompletableFuture<Channel>> channelAdapter;

    public TvDataLoader(final Context context) {
        // Every loader built from a context shares the instance returned by getInstance.
        gameLinksLoader = GameLinksLoader.singleton.getInstance(context);
    }

    /**
     * Loads the {@code SoccerGameLink}s associated with the given {@code SoccerGames} together with their
     * broadcasts and channels.
     *
     * @param games A {@code Collection} of {@code SoccerGames} to load associated {@code SoccerGameLink}s for
     * @return a future which is completed successfully with the {@code SoccerTvData} on success or
     * exceptionally on exception
     */
    @NonNull
    public final CompletableFuture<SoccerTvData> loadTvData(@NonNull final Collection<SoccerGame> games) {
        // The links of all games are flattened into one Set, so a link shared by several games is
        // kept once. Both fetches start before thenCombine waits, so they run at the same time.
        return Futures.parallelBatch(games, gameLinksLoader::getGameLinks)
                .thenApply(gameLinks -> StreamSupport.stream(gameLinks)
                        .flatMap(links -> StreamSupport.stream(links))
                        .collect(Collectors.toSet()))
                .thenCompose(gameLinks ->
                        fetchBroadcasts(gameLinks)
                                .thenCombine(fetchChannels(gameLinks),
                                        (broadcasts, channels) -> new SoccerTvData(gameLinks, broadcasts, channels))
                );
    }

    /**
     * Loads the {@code SoccerGameLink}s of the segment for the given date together with their broadcasts and channels.
     *
     * @param competitionIds A {@code Collection} of competitionIds to filter  {@code SoccerGameLink}s for, loads all, if null
     * @param fromDate       {@code Datetime} of the segment of {@code SoccerGameLink}s to be loaded
     * @return a future which is completed successfully with the {@code SoccerTvData} on success or
     * exceptionally on exception
     */
    @NonNull
    public final CompletableFuture<SoccerTvData> loadTvData(final Collection competitionIds, @NonNull final DateTime fromDate) {
        // A null competitionIds keeps every link of the segment, while an empty collection keeps
        // none.
        return gameLinksLoader.linkStore.getData(new GameLinkSegment(fromDate), gameLinksLoader.itemInfo)
                .thenApply(gameLinks ->
                        StreamSupport.stream(gameLinks).filter(gameLink -> competitionIds == null || competitionIds.contains(gameLink.getCompetitionId()))
                                .collect(Collectors.toSet()))
                .thenCompose(gameLinks ->
                        fetchBroadcasts(gameLinks)
                                .thenCombine(fetchChannels(gameLinks),
                                        (broadcasts, channels) -> new SoccerTvData(gameLinks, broadcasts, channels))
                );
    }

    /**
     * Loads the {@code Broadcasts}s associated with the given {@code SoccerGameLink}s.
     *
     * @param gameLinks A {@code Collection} of {@code SoccerGameLink}s to load {@code Broadcast>}s for.
     * @return a future which is completed exceptionally on exception or with the received broadcasts, or with an
     * empty collection if broadcastAdapter has not been set.
     */
    public final CompletableFuture<Collection<Broadcast>> fetchBroadcasts(final Collection<SoccerGameLink> gameLinks) {
        if (broadcastAdapter != null) {
            // Collecting into a Set requests each broadcast id once, even when several links point
            // to the same broadcast.
            final Set<String> broadcastIds = StreamSupport.stream(gameLinks)
                    .map(SoccerGameLink::getBroadcastId)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());
            // A failed lookup of one broadcast becomes null here and is dropped below, so one bad
            // id leaves that broadcast out instead of failing the whole result.
            return Futures.parallelBatch(broadcastIds, broadcastId -> broadcastAdapter.apply(broadcastId)
                            .exceptionally(throwable -> null))
                    .thenApply(broadcasts -> StreamSupport.stream(broadcasts).filter(Objects::nonNull).collect(Collectors.toSet()));
        } else {
            return CompletableFuture.completedFuture(Collections.emptySet());
        }
    }

    /**
     * Loads the {@code Channel}s associated with the given {@code SoccerGameLink}s.
     *
     * @param gameLinks A {@code Collection} of {@code SoccerGameLink}s to load {@code Channel}s for.
     * @return a future which is completed exceptionally on exception or with the received channels, or with an
     * empty collection if channelAdapter has not been set.
     */
    public final CompletableFuture<Collection<Channel>> fetchChannels(final Collection<SoccerGameLink> gameLinks) {
        if (channelAdapter != null) {
            // Both null and empty channel ids are skipped, while broadcast ids are only checked
            // for null. Collecting into a Set fetches each channel once, however many links share
            // it.
            final Set<String> channelIds = StreamSupport.stream(gameLinks)
                    .map(SoccerGameLink::getChannelId)
                    .filter(channelId -> !TextUtils.isEmpty(channelId))
                    .collect(Collectors.toSet());
            return Futures.parallelBatch(channelIds, channelAdapter);
        } else {
            return CompletableFuture.completedFuture(Collections.emptySet());
        }
    }

}
