package de.cyreno.android.common.data.segmented;

import android.util.Log;

import com.j256.ormlite.dao.Dao;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.common.epg.data.db.DBBroadcast;
import de.cyreno.android.common.epg.data.db.DBBroadcastSegment;

import java.sql.SQLException;

/**
 * Kind 0 writes one item into its segment's data table. (The other kind of the merged class was
 * a library executor's internals, which the app never reaches.)
 */
public final class DBSegmentedDataStoreRunnable implements Runnable {
    /**
     * Selects the branch in run; the other three fields are cast according to it.
     */
    public final int kind;
    public final Object target;
    public final Object action;
    public final Object payload;

    public DBSegmentedDataStoreRunnable(int kind, Object target, Object action, Object payload) {
        this.kind = kind;
        this.target = target;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DBSegmentedDataStore store = (DBSegmentedDataStore) this.target;
                ItemInfo itemInfo = (ItemInfo) this.action;
                Object item = this.payload;
                try {
                    // The segment id comes from the ItemInfo held in action, so the payload must
                    // be an item that this ItemInfo can read.
                    DBSegmentModel model = (DBSegmentModel) store.segmentDao.queryForId(itemInfo.getSegmentId(item));
                    // When no segment row exists the item is skipped, so data is written only for
                    // segments that are already stored.
                    if (model != null) {
                        Log.v("DBSegmentedDataStore",
                                "updateData: updating segment data " + model.getSegmentId() + ", "
                                + itemInfo.getItemId(item));
                        Dao dataDao = store.dataDao;
                        // These casts expect a broadcast and a broadcast segment; other types
                        // throw ClassCastException, which the catch below does not cover.
                        Broadcast broadcast = (Broadcast) item;
                        DBBroadcastSegment segment = (DBBroadcastSegment) model;
                        dataDao.createOrUpdate(new DBBroadcast(broadcast, segment));
                    }
                } catch (SQLException e) {
                    // failed updates are ignored
                }
                return;
            }
        }
    }
}
