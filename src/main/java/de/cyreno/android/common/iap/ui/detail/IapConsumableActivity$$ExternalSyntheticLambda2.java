/*
 * Holds three unrelated operations in one class, each picked by the interface it is called
 * through.
 */
package de.cyreno.android.common.iap.ui.detail;

import android.database.Cursor;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.iap.v3.StoreProductContainer;
import de.cyreno.android.common.livetv.data.LiveTvChannels;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerFragment;
import de.cyreno.android.common.soccer.news.TeamNewsLoader$$ExternalSyntheticLambda1;

import java.util.Collection;

import java8.util.function.BiFunction;
import java8.util.function.Predicate;
import java8.util.stream.StreamSupport;

public final /* synthetic */ class IapConsumableActivity$$ExternalSyntheticLambda2 implements SQLiteEventStore.Function, Predicate, BiFunction {
    /**
     * As a BiFunction, it returns the first LiveTvChannel in the collection that the filter built
     * from the channel accepts, or null when none does.
     */
    @Override // java8.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        Channel channel = (Channel) obj;
        Collection collection = (Collection) obj2;
        int i = LiveTvPlayerFragment.$r8$clinit;
        return (LiveTvChannels.LiveTvChannel) StreamSupport.stream(collection).filter(new TeamNewsLoader$$ExternalSyntheticLambda1(2, channel)).findFirst().orElse(null);
    }

    /**
     * As a Predicate, it accepts only containers whose product type equals "ns". The constant is
     * on the left, so a null type gives false and no exception.
     */
    @Override // java8.util.function.Predicate
    public final boolean test(Object obj) {
        StoreProductContainer storeProductContainer = (StoreProductContainer) obj;
        int i = IapConsumableActivity.$r8$clinit;
        return "ns".equals(storeProductContainer.product.getProductType());
    }

    /**
     * As a SQLiteEventStore.Function, it moves the cursor to its next row and returns that row's
     * first column as a Long, or null when there is no further row.
     */
    @Override // SQLiteEventStore.Function
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
        if (cursor.moveToNext()) {
            return Long.valueOf(cursor.getLong(0));
        }
        return null;
    }
}
