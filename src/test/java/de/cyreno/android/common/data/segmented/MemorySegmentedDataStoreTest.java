/*
 * Tests MemorySegmentedDataStore on top of a fake parent that serves fixed segments and counts
 * each request. Items are plain strings whose first two colon-separated fields give the segment
 * and the item id, so no model classes are needed. The tests check that a segment comes from the
 * parent once and is then served from memory until its expiry passes. They also check that
 * duplicate ids in a segment collapse to the first item, and that a single item missing from
 * memory is loaded once and added to its segment.
 */
package de.cyreno.android.common.data.segmented;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The memory layer of a segmented store: what it answers itself and what it asks its parent for. */
@RunWith(RobolectricTestRunner.class)
public class MemorySegmentedDataStoreTest {
    /** items are "segment:id:value" strings */
    static final ItemInfo<String> INFO = new ItemInfo<String>() {
        // For a:1:first, split gives [a, 1, first], so the segment is a and the item id is 1. A
        // string with no colon would throw ArrayIndexOutOfBoundsException.
        @Override public String getItemId(final String item) { return item.split(":")[1]; }
        @Override public String getSegmentId(final String item) { return item.split(":")[0]; }
    };

    static SegmentInfo segment(final String id) {
        return new SegmentInfo() {
            @Override public String getSegmentId() { return id; }
            // The TTL is one hour in milliseconds, so no segment expires on its own during a test.
            @Override public long getSegmentTTL() { return 3600000; }
        };
    }

    /** a parent holding fixed segments and counting what it is asked */
    static final class Parent implements SegmentedDataStore<String> {
        final Map<String, List<String>> segments = new HashMap<>();
        int segmentLoads, itemLoads;
        @NonNull @Override public CompletableFuture<Collection<String>> getSegment(@NonNull final SegmentInfo info, @NonNull final ItemInfo<String> itemInfo) {
            segmentLoads++;
            // A segment id with no entry yields a future completed with null.
            return CompletableFuture.completedFuture(segments.get(info.getSegmentId()));
        }
        @NonNull @Override public CompletableFuture<String> getItem(@NonNull final String id, @NonNull final ItemInfo<String> itemInfo) {
            itemLoads++;
            // Any id is answered with a new item in segment a, so a loaded item joins the segment
            // already held.
            return CompletableFuture.completedFuture("a:" + id + ":loaded");
        }
    }

    @Test
    public void aLoadedSegmentIsServedFromMemoryUntilItExpires() {
        final Parent parent = new Parent();
        parent.segments.put("a", Arrays.asList("a:1:first", "a:2:x", "a:1:second"));
        final MemorySegmentedDataStore<String> store = new MemorySegmentedDataStore<>(10, parent);

        // The first request passes on the parent's list unchanged, duplicate included. The second
        // is served from memory and holds one item per id.
        assertEquals(3, store.getSegment(segment("a"), INFO).join().size());
        final Collection<String> cached = store.getSegment(segment("a"), INFO).join();
        assertEquals(1, parent.segmentLoads);
        assertEquals("one item per id, the first one kept", 2, cached.size());
        assertEquals("a:1:first", store.getItem("1", INFO).join());

        // Moving segment a's expiry one millisecond into the past sends the next request back to
        // the parent.
        store.store.expiries.put("a", System.currentTimeMillis() - 1);
        store.getSegment(segment("a"), INFO).join();
        assertEquals(2, parent.segmentLoads);
    }

    @Test
    public void anItemNotHeldIsLoadedAndJoinsItsSegment() {
        final Parent parent = new Parent();
        parent.segments.put("a", Arrays.asList("a:1:x"));
        final MemorySegmentedDataStore<String> store = new MemorySegmentedDataStore<>(10, parent);
        store.getSegment(segment("a"), INFO).join();

        // Item 7 is not in segment a, so it is loaded from the parent once. The repeat request
        // gets the same instance from memory, and segment a then holds two items.
        final String loaded = store.getItem("7", INFO).join();
        assertEquals(1, parent.itemLoads);
        assertSame(loaded, store.getItem("7", INFO).join());
        assertEquals(1, parent.itemLoads);
        assertEquals(2, store.getSegment(segment("a"), INFO).join().size());
    }
}
