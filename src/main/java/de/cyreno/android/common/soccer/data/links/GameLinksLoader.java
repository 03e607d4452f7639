/*
 * Loads the links of one soccer game. The constructor wires the API client's service into an
 * ApiGameLinkStore built over an EmptySegmentedDataStore and wraps it in a MemoryGameLinkStore.
 * getGameLinks asks that store for the segment built from the game's start time, then keeps only
 * the links that belong to the game.
 */
package de.cyreno.android.common.soccer.data.links;

import android.content.Context;

import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.data.segmented.EmptySegmentedDataStore;
import de.tv.android.util.AppContextSingleton;

import java.util.Collection;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class GameLinksLoader {

    public final static AppContextSingleton<GameLinksLoader> singleton = new AppContextSingleton<>(GameLinksLoader::new);

    public final CFApi                  api;
    public final GameLinkItemInfo       itemInfo;
    public final MemoryGameLinkStore    linkStore;

    public GameLinksLoader(Context context) {
        this.api = CFApi.Companion.getInstance(context);
        this.itemInfo = new GameLinkItemInfo();

        // The API store must exist before the memory store, which takes it as its only source.
        final ApiGameLinkStore apiStore = new ApiGameLinkStore(new EmptySegmentedDataStore<>(), this.api.api.service);
        this.linkStore = new MemoryGameLinkStore(apiStore);
    }

    /** The links of the game, from the links of its month. */
    public CompletableFuture<Collection<SoccerGameLink>> getGameLinks(final SoccerGame game) {
        // The segment holds links for other games too, hence the id filter. The result is a new
        // list; if the load fails, thenApply is skipped and the returned future completes
        // exceptionally with the same failure.
        return linkStore.getData(new GameLinkSegment(game.getStarttime()), itemInfo)
                .thenApply(links -> StreamSupport.stream(links).filter(link -> link.getGameId() == game.getId()).collect(Collectors.toList()));
    }

}
