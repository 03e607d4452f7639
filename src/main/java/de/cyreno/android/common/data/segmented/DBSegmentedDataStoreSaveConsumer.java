/*
 * Consumer that hands a collection of items to the store's save debouncer as PendingSaveData
 * together with the segment info. It does not write to the database directly, so the debouncer
 * decides when the write happens.
 */
package de.cyreno.android.common.data.segmented;

import java.util.Collection;

import java8.util.function.Consumer;

public final class DBSegmentedDataStoreSaveConsumer implements Consumer {
    public final SegmentInfo info;
    public final DBSegmentedDataStore store;

    public DBSegmentedDataStoreSaveConsumer(DBSegmentedDataStore dBSegmentedDataStore, SegmentInfo segmentInfo) {
        this.store = dBSegmentedDataStore;
        this.info = segmentInfo;
    }

    @Override
    public final void accept(Object obj) {
        DBSegmentedDataStore dBSegmentedDataStore = this.store;
        dBSegmentedDataStore.saveDataDeBouncer.trigger(new DBSegmentedDataStore.PendingSaveData(this.info, (Collection) obj));
    }
}
