package de.cyreno.android.common.epg.data;

import de.cyreno.android.common.app.BaseApplication$$ExternalSyntheticLambda10;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.soccer.data.TvDataLoader$$ExternalSyntheticLambda10;

import java.util.List;

import java8.util.function.Function;

import org.joda.time.Interval;

/**
 * Takes the channel list, loads each channel's broadcasts for the fixed interval with
 * Futures.parallelBatch, then combines the results with that same list.
 */
public final class EpgDataPreloaderFunction implements Function {
    public final BroadcastsLoader loader;
    public final Interval interval;

    public EpgDataPreloaderFunction(final BroadcastsLoader loader, final Interval interval) {
        this.loader = loader;
        this.interval = interval;
    }

    @Override
    public final Object apply(final Object o) {
        final List channels = (List) o;
        return Futures.parallelBatch(channels, new BroadcastsLoader$$ExternalSyntheticLambda2(0, this.loader, this.interval))
            .thenApply(new TvDataLoader$$ExternalSyntheticLambda10(1))
            .thenApply(new BaseApplication$$ExternalSyntheticLambda10(1, channels));
    }
}
