/*
 * One class bundles four unrelated single-method behaviours behind several functional interfaces,
 * and classId picks the behaviour where a method has more than one. test checks an AdAsset for
 * null when classId is 0, and otherwise reports whether a live TV channel is outside the free
 * tier. applyAsInt reads a soccer schedule item's competition position. apply never returns: it
 * wraps its argument in a database-open timeout exception.
 */
package com.zalnenor.android.min;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter;
import de.cyreno.android.common.livetv.data.LiveTvChannels;
import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter;

import java.util.Comparator;

import java8.util.function.Predicate;
import java8.util.function.ToIntFunction;

public final class ClassSwitchFunction
        implements Combiner, SQLiteEventStore.Function, Predicate, ToIntFunction {

    @Override
    public final boolean test(Object obj) {

        // classId is fixed at construction, so one instance always takes the same branch.
        int oc = this.classId;

        switch (oc) {
            case 0: {
                AdAsset asset = (AdAsset) obj;
                if (asset == null) {
                    return false;
                } else {
                    return true;
                }
            }
            // Every classId other than 0 lands here and casts the argument to a live TV channel,
            // so passing any other type throws ClassCastException.
            default: {
                LiveTvChannels.LiveTvChannel c = (LiveTvChannels.LiveTvChannel) obj;
                Comparator<IapProductPlanAdapter.IapItem> comp = IapProductPlanAdapter.BASE_COMPARATOR;
                // true means the channel's permission is not free tier.
                return !c.permission.getFreetier();
            }
        }
    }

    @Override
    public final int applyAsInt(Object obj) {
        SoccerScheduleAdapter.SoccerScheduleItem item = (SoccerScheduleAdapter.SoccerScheduleItem) obj;
        Comparator<SoccerScheduleAdapter.SoccerScheduleItem> comp = SoccerScheduleAdapter.compareItem;
        return item.competitionPosition;
    }

    public final int classId;

    public ClassSwitchFunction(int objectId) {
        this.classId = objectId;
    }

    @Override
    public final Object apply(Object obj) {
        Throwable exception = (Throwable) obj;

        Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;

        // Always throws, with the incoming Throwable kept as the cause, so callers of apply never
        // receive a value.
        throw new SynchronizationException("Timed out while trying to open db.", exception);
    }
}
