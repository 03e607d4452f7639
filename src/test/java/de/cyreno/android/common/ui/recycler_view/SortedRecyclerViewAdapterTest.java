/*
 * Tests SortedRecyclerViewAdapter with items ordered by rank and identified by id: updating or
 * re-adding an id moves its single row to its new place, removing matches by id whatever the rank,
 * and clearing empties the adapter.
 */
package de.cyreno.android.common.ui.recycler_view;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sorted adapter keeps one row per item id, in order, as items are added, updated and removed. */
@RunWith(RobolectricTestRunner.class)
public class SortedRecyclerViewAdapterTest {
    static final class Item implements SortedItem<ViewHolderFactory> {
        final long id;
        final int rank;
        Item(final long id, final int rank) { this.id = id; this.rank = rank; }
        @Override public long getItemId() { return id; }
        /**
         * Equal contents and order both depend on rank alone; the casts hold because the test adds
         * only Items.
         */
        @Override public boolean compareContents(@NonNull final SortedItem other) { return rank == ((Item) other).rank; }
        @Override public int compareTo(@NonNull final SortedItem other) { return Integer.compare(rank, ((Item) other).rank); }
        @Override public int getViewType() { return 1; }
        /**
         * No factory is needed: the adapter is never attached to a RecyclerView, so no view
         * holders are made.
         */
        @Override public ViewHolderFactory getViewHolderFactory() { return null; }
    }

    static final class Adapter extends SortedRecyclerViewAdapter<Item> {
        @Override public Class<Item> getItemBaseClass() { return Item.class; }
    }

    private static List<Long> ids(final Adapter adapter) {
        final List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) ids.add(adapter.getItem(i).id);
        return ids;
    }

    @Test
    public void anUpdatedItemMovesInsteadOfStayingTwice() {
        final Adapter adapter = new Adapter();
        adapter.addItem(new Item(1, 10));
        adapter.addItem(new Item(2, 20));
        adapter.addItem(new Item(3, 30));
        assertEquals(List.of(1L, 2L, 3L), ids(adapter));

        adapter.updateItem(new Item(1, 40));
        assertEquals(List.of(2L, 3L, 1L), ids(adapter));
        // Re-adding id 3 with rank 5, lower than 20 and 40, replaces its row and moves it to the
        // front.
        adapter.addItem(new Item(3, 5));
        assertEquals(List.of(3L, 2L, 1L), ids(adapter));

        // Rank 99 matches no row's rank; removal goes by id 2.
        adapter.removeItem(new Item(2, 99));
        assertEquals(List.of(3L, 1L), ids(adapter));
        adapter.clearItems();
        assertEquals(0, adapter.getItemCount());
    }
}
