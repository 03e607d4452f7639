/*
 * Extends the game stream loader with what a schedule list needs: it binds the list to a schedule
 * adapter, feeds loaded games into that adapter, gives the TV data loader broadcast and channel
 * lookups, and builds month-by-month pagination. Callers must run setup before using scrollToTime,
 * paginate or adapter, because all three depend on fields assigned there. scrollToTime then
 * positions the list on a given day's header.
 */
package de.cyreno.android.common.soccer.schedule;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.tv.android.util.DimensionsKt;

import de.cyreno.android.common.app.AppSettings;
import de.cyreno.android.common.app.UpdateALCExecutor;
import de.cyreno.android.common.epg.data.BroadcastsLoader;
import de.cyreno.android.common.soccer.data.GameStreamDelegate;
import de.cyreno.android.common.soccer.data.GameStreamDelegateTitleSupplier;
import de.cyreno.android.common.soccer.data.TvDataLoader;
import de.cyreno.android.common.ui.pagination.Paginate;
import de.cyreno.android.common.ui.pagination.PaginationConfig;
import de.cyreno.android.common.ui.recycler_view.TopSnappingLinearLayoutManager;
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration;
import de.cyreno.em2016.R;

import java8.util.Optional;
import java8.util.function.Consumer;
import java8.util.function.Supplier;

import org.joda.time.DateTime;

public class SoccerScheduleDelegate extends GameStreamDelegate {

    public SoccerScheduleAdapter adapter;

    public final Context context;
    /**
     * Both flags are fixed at construction, and each needs its resource switch as well as the app
     * setting read below.
     */
    public final boolean enableConversionBanner;
    public final boolean enableConversionFooter;


    public SoccerScheduleDelegate(Context context) {
        super(context);
        this.context = context;

        // get conversion banner/footer settings
        boolean showConversionBanner = context.getResources().getBoolean(R.bool.allow_soccer_championship_conversion_banner);
        boolean showConversionFooter = context.getResources().getBoolean(R.bool.allow_soccer_championship_conversion_footer);
        AppSettings appSettings = AppSettings.getInstance(context);
        enableConversionBanner = showConversionBanner && appSettings.get().getSoccereventConversionbannerEnabled();
        enableConversionFooter = showConversionFooter && appSettings.get().getSoccereventConversionbannerEnabled();
    }

    /**
     * Does nothing unless the list uses a LinearLayoutManager and the adapter has items. The
     * smooth flag selects an animated scroll; otherwise the target row is placed at the top with
     * offset 0.
     */
    public final void scrollToTime(DateTime date, boolean smooth) {
        boolean isToday;
        // Only the day counts: for example, 15:30 on a Tuesday becomes Tuesday 00:00 before it is
        // compared with the headers.
        final DateTime dayStart = date.withTimeAtStartOfDay();
        if (list.getLayoutManager() instanceof LinearLayoutManager && adapter.getItemCount() > 0) {
            LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
            Consumer<Integer> scrollTo = smooth
                    ? position -> layout.smoothScrollToPosition(list, null, position)
                    : position -> layout.scrollToPositionWithOffset(position, 0);

            for (int i = 0; i < adapter.getItemCount(); i++) {
                SoccerScheduleAdapter.SoccerScheduleItem item = adapter.getItem(i);
                if (item instanceof SoccerScheduleAdapter.DateHeaderItem) {
                    SoccerScheduleAdapter.DateHeaderItem dayHeader = (SoccerScheduleAdapter.DateHeaderItem) item;
                    // scroll to the first day header on or after the given day
                    isToday = dayStart.isEqual(dayHeader.date);
                    // Picks the first header whose date is not before dayStart. With headers for
                    // Monday and Wednesday and a Tuesday date, Monday is skipped and Wednesday's
                    // index is used.
                    if (isToday || dayStart.isBefore(dayHeader.date)) {
                        scrollTo.accept(i);
                        return;
                    }
                }
            }
            // scroll down if no date was found
            scrollTo.accept(adapter.getItemCount() - 1);
        }
    }

    public final void setup(@NonNull final RecyclerView list, @NonNull SoccerScheduleAdapter adapter) {
        this.adapter = adapter;

        list.setLayoutManager(new TopSnappingLinearLayoutManager(context));
        list.addItemDecoration(new SpacingDecoration(1, DimensionsKt.getPx(1)));
        list.setAdapter(adapter);

        this.list = list;

        // Games delivered by the initial load and by pagination both reach the adapter through
        // this consumer.
        gameConsumer = adapter::addGames;

        // broadcasts are loaded through the BroadcastsLoader, channels through a cache
        ChannelsCache channelsCache = new ChannelsCache();
        TvDataLoader tvDataLoader = dataLoader.tvDataLoader;
        tvDataLoader.broadcastAdapter = BroadcastsLoader.getInstance(super.context)::getSingleBroadcast;
        // The cache is reachable only through this lambda, so every channel lookup of this
        // delegate goes to the same cache. The lookup resolves by id once the cached channel map
        // future completes, and it returns a future rather than the channel.
        tvDataLoader.channelAdapter = id -> channelsCache.channels.get().thenApply(channels -> channels.get(id));

        final PaginationConfig config = new PaginationConfig(
                true, true,
                3, 5,
                // the month before the loaded games; the start is complete once it leaves the
                // competitions' span
                () -> initialDataLoad.thenCompose(loaded -> {
                    // The month before the start of the loaded interval; for example, an interval
                    // starting on the 10th of a month gives the 10th of the month before. Without
                    // an interval it falls back to midnight on the first day of next month.
                    final DateTime month = Optional.ofNullable(gameStreamData.gameDataInterval)
                            .map(interval -> interval.getStart().minusMonths(1))
                            .orElseGet(() -> new DateTime().withTimeAtStartOfDay().withDayOfMonth(1).plusMonths(1));
                    // The request waits for initialDataLoad, so gameStreamData is read only after
                    // the initial load. The callback runs on UpdateALCExecutor and marks the start
                    // complete before the games reach the adapter.
                    return getGamesForMonth(month).thenAcceptAsync(games -> {
                        if (isStartDataComplete(month)) {
                            paginate.startDataComplete = true;
                        }
                        gameConsumer.accept(games);
                    }, new UpdateALCExecutor());
                }),
                // the month after the loaded games (a raw supplier of that future)
                (Supplier) new GameStreamDelegateTitleSupplier(0, this)
        );

        // paginate is replaced on each setup call, and the screens' displayData and onStop methods
        // use it.
        paginate = new Paginate(list, config);
    }
}
