/*
 * Preloads the highlights data by combining the tips for the current time with the EPG top-10
 * list. The top-10 response is expanded through loadTop10 and stripped of nulls, and then combine
 * merges both results.
 */
package de.cyreno.android.common.epg.ui.highlights;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.common.data.preloader.DataPreloader;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Functions;

import org.joda.time.DateTime;

public class EpgHighlightsPreloader implements DataPreloader {
    @NonNull
    public final CompletableFuture<Object> preloadData(Context context) {
        EpgHighlightsDataLoader epgHighlightsDataLoader = new EpgHighlightsDataLoader(context);
        DateTime dateTime = new DateTime();
        // combine returns a future of its own, so thenCompose(identity) flattens the nested future
        // and the last thenApply(identity) leaves the value unchanged. If either source fails, the
        // returned future completes exceptionally.
        return epgHighlightsDataLoader.tippsLoader.getTips(dateTime).thenCombine(epgHighlightsDataLoader.api.api.service.getEpgTop10().thenCompose(epgHighlightsDataLoader::loadTop10).thenApply(EpgHighlightsDataLoader::withoutNulls), epgHighlightsDataLoader::combine).thenCompose(Functions.identity()).thenApply(Functions.identity());
    }
}
