package de.cyreno.android.common.epg.data;

import android.content.Context;

import de.cyreno.android.api.models.BroadcastTipps;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.helper.Futures;
import de.tv.android.util.AppContextSingleton;

import java.util.HashMap;
import java.util.Locale;

import java8.util.concurrent.CompletableFuture;

import org.joda.time.DateTime;

public final class TippsLoader {
    public static final AppContextSingleton<TippsLoader> singleton = new AppContextSingleton<>(new TippsLoaderFactory());

    /**
     * Keyed by start-of-day DateTime and never evicted. The same day in another time zone is a
     * different key.
     */
    public final HashMap cache = new HashMap();
    public final CFApi api;

    public TippsLoader(Context context) {
        this.api = CFApi.Companion.getInstance(context);
    }

    public final CompletableFuture<BroadcastTipps> getTips(final DateTime date) {
        // Normalising to midnight keeps one cache entry per day, whatever the time passed in.
        final DateTime startOfTheDay = date.withTimeAtStartOfDay();
        return this.cache.containsKey(startOfTheDay)
            ? CompletableFuture.completedFuture((BroadcastTipps) this.cache.get(startOfTheDay))
            : this.api.api.service.getEpgTipps(String.format(Locale.ENGLISH, "%d-%d-%d",
                startOfTheDay.getYear(),
                startOfTheDay.getMonthOfYear(),
                startOfTheDay.getDayOfMonth()))
            .thenApply(Futures.sideEffect(tips -> this.cache.put(startOfTheDay, tips)));
    }
}
