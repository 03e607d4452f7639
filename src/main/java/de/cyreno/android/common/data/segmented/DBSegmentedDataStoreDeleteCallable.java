/*
 * Callable that removes one segment from the database. It deletes every data row whose
 * broadcastSegment_id equals the segment id, then deletes the segment row itself, and returns
 * null.
 */
package de.cyreno.android.common.data.segmented;

import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public final class DBSegmentedDataStoreDeleteCallable implements Callable {
    public final SegmentInfo info;
    public final DBSegmentedDataStore store;

    public DBSegmentedDataStoreDeleteCallable(DBSegmentedDataStore dBSegmentedDataStore, SegmentInfo segmentInfo) {
        this.store = dBSegmentedDataStore;
        this.info = segmentInfo;
    }

    @Override
    public final Object call() throws SQLException {
        DBSegmentedDataStore dBSegmentedDataStore = this.store;
        SegmentInfo segmentInfo = this.info;
        Log.v("DBSegmentedDataStore", "deleteSegment: deleting segment " + segmentInfo.getSegmentId());
        DeleteBuilder deleteBuilder = dBSegmentedDataStore.dataDao.deleteBuilder();
        deleteBuilder.where().eq("broadcastSegment_id", segmentInfo.getSegmentId());
        // Data rows go first, so if the second delete fails the segment row remains and no data
        // rows are left without it. Any SQLException propagates to the caller of call.
        deleteBuilder.delete();
        dBSegmentedDataStore.segmentDao.deleteById(segmentInfo.getSegmentId());
        return null;
    }
}
