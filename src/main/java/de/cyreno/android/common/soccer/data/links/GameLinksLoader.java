package de.cyreno.android.common.soccer.data.links;

import android.content.Context;

import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.data.segmented.EmptySegmentedDataStore;
import de.tv.android.util.AppContextSingleton;

public final class GameLinksLoader {

    public final static AppContextSingleton<GameLinksLoader> singleton = new AppContextSingleton<>(GameLinksLoader::new);

    public final CFApi                  api;
    public final GameLinkItemInfo       itemInfo;
    public final MemoryGameLinkStore    linkStore;

    /**
     * Lookups go through linkStore, an in-memory layer over the API store built here. That API
     * store starts from an EmptySegmentedDataStore.
     */
    public GameLinksLoader(Context context) {
        this.api = CFApi.Companion.getInstance(context);
        this.itemInfo = new GameLinkItemInfo();

        final ApiGameLinkStore apiStore = new ApiGameLinkStore(new EmptySegmentedDataStore<>(), this.api.api.service);
        this.linkStore = new MemoryGameLinkStore(apiStore);
    }

}
