/*
 * Consumer that puts its captured value into the Map it receives. The key is the id that ItemInfo
 * gives for the value, and any entry already under that id is replaced.
 */
package de.cyreno.android.common.data.segmented;

import java.util.Map;

import java8.util.function.Consumer;

public final class MemorySegmentedDataStorePutConsumer implements Consumer {
    public final ItemInfo info;
    public final Object value;

    public MemorySegmentedDataStorePutConsumer(ItemInfo itemInfo, Object value) {
        this.info = itemInfo;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        ((Map) obj).put(this.info.getItemId(this.value), this.value);
    }
}
