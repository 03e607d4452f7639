/*
 * Supplier that looks up one data row by id in the store's data DAO and converts it to a data
 * model. It returns null when no row has that id.
 */
package de.cyreno.android.common.data.segmented;

import java.sql.SQLException;

import java8.util.function.Supplier;

public final class DBSegmentedDataStoreGetSupplier implements Supplier {
    public final String id;
    public final DBSegmentedDataStore store;

    public DBSegmentedDataStoreGetSupplier(DBSegmentedDataStore store, String id) {
        this.store = store;
        this.id = id;
    }

    @Override
    public final Object get() {
        Object model;
        try {
            model = this.store.dataDao.queryForId(this.id);
        } catch (SQLException e) {
            // Supplier.get cannot throw checked exceptions, so the SQLException is rethrown
            // wrapped.
            throw new RuntimeException(e);
        }
        return model == null ? null : this.store.dbModelToDataModel(model);
    }
}
