/*
 * Supplier that makes a new, empty container on each call: a HashMap for kind 0 and an ArrayList
 * for any other kind. It is used, for example, as the map factory when items are collected by id.
 */
package de.cyreno.android.common.data.segmented;

import java.util.ArrayList;
import java.util.HashMap;

import java8.util.function.Supplier;

public final class MemorySegmentedDataStoreCollectionSupplier implements Supplier {
    public final int kind;

    public MemorySegmentedDataStoreCollectionSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new HashMap();
            default:
                return new ArrayList();
        }
    }
}
