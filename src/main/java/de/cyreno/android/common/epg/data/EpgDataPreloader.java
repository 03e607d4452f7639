package de.cyreno.android.common.epg.data;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.common.data.preloader.DataPreloader;

import java8.util.concurrent.CompletableFuture;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Loads the user's guide channels and their broadcasts from five hours before to five hours after
 * now (the window the guide itself first loads) while the app starts.
 */
public final class EpgDataPreloader implements DataPreloader {
    @NonNull
    @Override
    public CompletableFuture<Object> preloadData(@NonNull Context context) {
        final DateTime now = new DateTime();
        final Interval interval = new Interval(now.minusHours(5), now.plusHours(5));
        return ChannelsLoader.getInstance(context).getEpgUserChannels()
            .thenCompose(new EpgDataPreloaderFunction(BroadcastsLoader.getInstance(context), interval))
            .thenApply(new EpgDataPreloaderConverter(EpgDataPreloaderConverter.IDP));
    }
}
