/*
 * Fetches a day's broadcast tips from the API and caches each response under the start of its day.
 * getTippsData asks getTips for the day of its start time. It keeps heroes and then plain tips
 * whose start time falls in the window, adding each broadcast id once. Instances come from the
 * static singleton, which is built with TippsLoaderFactory.
 */
package de.cyreno.android.common.epg.data;

import android.content.Context;

import de.cyreno.android.api.models.BroadcastTipps;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.helper.Futures;
import de.tv.android.util.AppContextSingleton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import java8.util.concurrent.CompletableFuture;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public final class TippsLoader {
    public static final AppContextSingleton<TippsLoader> singleton = new AppContextSingleton<>(new TippsLoaderFactory());

    /**
     * Keys are start-of-day DateTimes. Entries are added when a fetch completes and are never
     * removed.
     */
    public final HashMap cache = new HashMap();
    public final CFApi api;

    public TippsLoader(Context context) {
        this.api = CFApi.Companion.getInstance(context);
    }

    public final CompletableFuture<BroadcastTipps> getTips(final DateTime date) {
        // Normalizing to the start of the day makes every time on the same day share one cache
        // entry.
        final DateTime startOfTheDay = date.withTimeAtStartOfDay();
        // Two calls made before the first response arrives both miss the cache and both request.
        // The date fields are not zero-padded, so March 7 gives month 3 and day 7.
        return this.cache.containsKey(startOfTheDay)
            ? CompletableFuture.completedFuture((BroadcastTipps) this.cache.get(startOfTheDay))
            : this.api.api.service.getEpgTipps(String.format(Locale.ENGLISH, "%d-%d-%d",
                startOfTheDay.getYear(),
                startOfTheDay.getMonthOfYear(),
                startOfTheDay.getDayOfMonth()))
            .thenApply(Futures.sideEffect(tips -> this.cache.put(startOfTheDay, tips)));
    }

    /**
     * The tips of the day that start begins, that start before end: heroes first, then the tips.
     */
    public final CompletableFuture<BroadcastTippWrapper.Tipps> getTippsData(final DateTime start, final DateTime end) {
        // The interval includes start and excludes end. Only the day of start is fetched, so a
        // window running past midnight gets no tips from the next day.
        final Interval interval = new Interval(start, end);
        return getTips(start).thenApply(tips -> {
            final BroadcastTippWrapper.Tipps result = new BroadcastTippWrapper.Tipps();
            // Because heroes are scanned first, a broadcast listed both as a hero and as a tip
            // appears once, marked as a hero.
            final Set<Object> seen = new HashSet<>();
            for (BroadcastTipps.Wrapper hero : tips.getHeroes()) {
                if (hero.getBroadcast() != null && interval.contains(hero.getBroadcast().getStarttime())
                        && seen.add(hero.getBroadcast().getId())) {
                    result.add(new BroadcastTippWrapper(hero.getBroadcast(), true));
                }
            }
            for (BroadcastTipps.Wrapper tipp : tips.getTvTipps()) {
                if (tipp.getBroadcast() != null && interval.contains(tipp.getBroadcast().getStarttime())
                        && seen.add(tipp.getBroadcast().getId())) {
                    result.add(new BroadcastTippWrapper(tipp.getBroadcast(), false));
                }
            }
            return result;
        });
    }
}
