/*
 * Function that caches a loaded segment in the memory store's expiring cache and returns the
 * collection unchanged. Items are indexed by id into a HashMap, the map is stored under the key,
 * and an expiry one hour after requestedAt is recorded for the same key.
 */
package de.cyreno.android.common.data.segmented;


import java.util.Collection;
import java.util.Map;

import java8.util.function.Function;
import java8.util.function.Functions;
import java8.util.stream.Collectors;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

public final class MemorySegmentedDataStoreStoreFunction implements Function {
    public final ItemInfo itemInfo;
    public final String key;
    public final long requestedAt;
    public final SegmentInfo segmentInfo;
    public final MemorySegmentedDataStore store;

    public MemorySegmentedDataStoreStoreFunction(long requestedAt, ItemInfo itemInfo, MemorySegmentedDataStore store, SegmentInfo segmentInfo, String key) {
        this.store = store;
        this.requestedAt = requestedAt;
        this.segmentInfo = segmentInfo;
        this.key = key;
        this.itemInfo = itemInfo;
    }

    @Override
    public final Object apply(Object obj) {
        Collection collection = (Collection) obj;
        this.segmentInfo.getSegmentTTL();
        // cached segments expire one hour after the given time
        long expiry = this.requestedAt + 3600000;
        Stream stream = StreamSupport.stream(collection);
        // Duplicate ids keep the first item in the collection's order, and supplier kind 0 makes
        // the result a HashMap.
        Map map = (Map) stream.collect(Collectors.toMap(item -> this.itemInfo.getItemId(item), Functions.identity(), new MemorySegmentedDataStoreKeepFirstOperator(), new MemorySegmentedDataStoreCollectionSupplier(0)));
        MemorySegmentedDataStore.ExpiryLruCache cache = this.store.store;
        cache.put(this.key, map);
        cache.expiries.put(this.key, expiry);
        return collection;
    }
}
