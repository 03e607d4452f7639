package de.cyreno.android.common.epg.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.epg.data.ChannelsLoader;
import de.cyreno.android.common.epg.ui.activities.EpgChannelDetailActivity;
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity;
import de.cyreno.android.common.helper.DateUtil;
import de.cyreno.em2016.R;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Minutes;

/**
 * Helpers of the TV guide screens: texts for the guide time and the screens a broadcast or a
 * channel opens.
 */
public final class EpgUtils {
    @NonNull public final Context context;

    public EpgUtils(@NonNull Context context) {
        this.context = context;
    }

    /** Opens the detail with the broadcast's channel (its share text names the channel), found in the channel list. */
    public void openBroadcast(@NonNull Broadcast broadcast) {
        ChannelsLoader.getInstance(context).getEpgChannels().whenCompleteAsync((channels, error) -> {
            Channel channel = null;
            for (Channel each : channels != null ? channels : java.util.Collections.<Channel>emptyList()) {
                if (each.getId().equals(broadcast.getChannelId())) channel = each;
            }
            openDetailView(context, broadcast, channel);
        }, ContextCompat.getMainExecutor(context));
    }

    /** Opens the channel's page at the guide's time. */
    public void openChannel(@NonNull Channel channel, @NonNull DateTime epgTime) {
        start(context, EpgChannelDetailActivity.createIntent(context, channel, epgTime.getMillis()));
    }

    public static void openDetailView(@NonNull Context context, @NonNull Broadcast broadcast, @Nullable Channel channel) {
        start(context, EpgDetailActivity.Companion.createIntent(context, broadcast, channel));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        NavigationKt.navigate(context, new IntentNavigationTarget(intent));
    }

    /** "Today, 20:15" or the date and time where the day has no relative name. */
    @NonNull
    public String getEpgTimeText(@NonNull DateTime time) {
        final String day = DateUtil.getRelativeDayName(context, time);
        final String clock = DateUtil.toLocalString(context.getString(R.string.date_format_time_minutes), time);
        return day == null ? DateUtil.toLocalString(context.getString(R.string.date_format_date), time) + ", " + clock
                : day + ", " + clock;
    }

    /** "Today" or the date where the day has no relative name. */
    @NonNull
    public String getEpgDateText(@NonNull DateTime time) {
        final String day = DateUtil.getRelativeDayName(context, time);
        return day != null ? day : DateUtil.toLocalString(context.getString(R.string.date_format_date), time);
    }

    /**
     * The time that the sorted broadcasts cover, from the first start to the last end plus
     * tolerance (so that the end itself counts as covered); null without broadcasts.
     */
    @Nullable
    public static Interval getDataInterval(@NonNull List<Broadcast> broadcasts, @NonNull Minutes tolerance) {
        if (broadcasts.isEmpty()) {
            return null;
        }
        final DateTime start = broadcasts.get(0).getStarttime();
        final DateTime end = broadcasts.get(broadcasts.size() - 1).getEndtime().plus(tolerance);
        return end.isBefore(start) ? null : new Interval(start, end);
    }

    /**
     * Index of the last of the sorted broadcasts that starts at or before time; -1 when all start
     * later.
     */
    public static int getIndexForTime(@NonNull List<Broadcast> broadcasts, @NonNull DateTime time) {
        int index = -1;
        for (int i = 0; i < broadcasts.size(); i++) {
            if (broadcasts.get(i).getStarttime().isAfter(time)) {
                break;
            }
            index = i;
        }
        return index;
    }
}
