/*
 * Builds a soccer-news NewsLoader that needs no key (Void), sharing one CFApi instance across its
 * three fetch functions.
 */
package de.cyreno.android.common.soccer.news;

import android.content.Context;

import de.cyreno.android.common.api.connector.CFApi;

public final class SoccerNewsLoader {
    public final NewsLoader<Void> gameNewsLoader;

    public SoccerNewsLoader(Context context) {
        CFApi api = CFApi.Companion.getInstance(context);
        // The initial load passes null for both arguments; the two time-based loads pass the time
        // as the second argument or as the first.
        gameNewsLoader = new NewsLoader<>(new SoccerNewsLoaderFunction(0, api), (ignored, time) -> api.api.service.getSoccerNews(null, time), (ignored, time) -> api.api.service.getSoccerNews(time, null));
    }
}
