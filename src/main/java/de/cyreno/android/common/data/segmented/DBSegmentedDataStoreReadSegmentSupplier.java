/*
 * Supplier that reads the data rows of one segment after checking when the segment row was last
 * updated. An expired segment starts an asynchronous delete of its rows and record, and get then
 * throws, so callers get a failure instead of stale rows. Otherwise it returns every data row
 * whose broadcastSegment_id matches. Reads use the DAOs passed to the constructor, while the
 * delete uses the store's own DAOs.
 */
package de.cyreno.android.common.data.segmented;

import android.util.Log;

import com.j256.ormlite.dao.Dao;

import de.cyreno.android.api.Api;

import java.sql.SQLException;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Supplier;

import org.joda.time.DateTime;
import org.joda.time.ReadableInstant;

public final class DBSegmentedDataStoreReadSegmentSupplier implements Supplier {
    public final Dao dataDao;
    public final SegmentInfo info;
    public final Dao segmentDao;
    public final DBSegmentedDataStore store;

    public DBSegmentedDataStoreReadSegmentSupplier(DBSegmentedDataStore dBSegmentedDataStore, SegmentInfo segmentInfo, Dao dao, Dao dao2) {
        this.store = dBSegmentedDataStore;
        this.info = segmentInfo;
        this.segmentDao = dao;
        this.dataDao = dao2;
    }

    @Override
    public final Object get() {
        DBSegmentedDataStore dBSegmentedDataStore = this.store;
        SegmentInfo segmentInfo = this.info;
        String segmentId = segmentInfo.getSegmentId();
        DBSegmentModel model;
        try {
            model = (DBSegmentModel) this.segmentDao.queryForId(segmentId);
        } catch (SQLException e) {
            Log.d("DBSegmentedDataStore", "readSegmentData: error reading segment " + segmentId, e);
            throw new RuntimeException(e);
        }
        // Only the millis are compared, so the time zone chosen here does not change the result.
        ReadableInstant now = DateTime.now(Api.TIME_ZONE);
        long updatedAt = model.getUpdatedAt();
        segmentInfo.getSegmentTTL();
        // a segment expires one hour after its last update
        if (now.getMillis() > updatedAt + 3600000) {
            if (dBSegmentedDataStore.dataDao != null && dBSegmentedDataStore.segmentDao != null) {
                // runAsync returns at once, so the exception below is thrown before the delete
                // finishes; a failed delete is only logged.
                CompletableFuture.runAsync(() -> {
                    try {
                        new DBSegmentedDataStoreDeleteCallable(dBSegmentedDataStore, segmentInfo).call();
                    } catch (SQLException e) {
                        Log.d("DBSegmentedDataStore", "readSegmentData: error deleting segment " + segmentId, e);
                    }
                });
            } else {
                CompletableFuture.completedFuture(null);
            }
            Log.d("DBSegmentedDataStore", "readSegmentData: segment expired" + segmentId);
            throw new RuntimeException("segment model expired");
        }
        try {
            return this.dataDao.queryForEq("broadcastSegment_id", segmentId);
        } catch (SQLException e) {
            Log.d("DBSegmentedDataStore", "readSegmentData: error reading segment data " + segmentId, e);
            throw new RuntimeException(e);
        }
    }
}
