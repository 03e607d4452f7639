/*
 * Drives Paginate over a RecyclerView laid out off screen with fixed-height rows, counting how
 * often each side's loader runs. The start loader returns a future the test completes by hand, so
 * a start load can be held in flight; the end loader returns an already completed one. The tests
 * check that a pending start load is not repeated, that a side marked complete is not loaded
 * again, and that only a scroll near the end of a long list triggers an end load.
 */
package de.cyreno.android.common.ui.pagination;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.HeterogeneousArrayRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;

import java.util.concurrent.atomic.AtomicInteger;

import java8.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** When a paginated list asks its loaders for more data at its start and end. */
@RunWith(RobolectricTestRunner.class)
public class PaginateTest {
    static final class Row implements RecyclerViewItem {
        @Override public int getViewType() { return 1; }
        @Override public ViewHolderFactory getViewHolderFactory() {
            return parent -> {
                final View view = new View(parent.getContext());
                // 100 px rows in a 500 px tall list put five rows on screen at once.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new BaseViewHolder(view) { @Override public void onBind(RecyclerViewItem item) {} };
            };
        }
    }

    private final AtomicInteger startLoads = new AtomicInteger();
    private final AtomicInteger endLoads = new AtomicInteger();
    /**
     * Nothing completes this but the test itself, so a start load stays pending until a test
     * completes it.
     */
    private CompletableFuture<Void> pendingStart = new CompletableFuture<>();

    private RecyclerView list(final int rows) {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(activity);
        final HeterogeneousArrayRecyclerViewAdapter<Row> adapter = new HeterogeneousArrayRecyclerViewAdapter<>();
        for (int i = 0; i < rows; i++) adapter.addItem(i, new Row());
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Measuring and laying out by hand gives the layout manager visible children without a
        // window, which findFirstVisibleItemPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);
        return list;
    }

    private PaginationConfig config(final boolean start, final boolean end) {
        return new PaginationConfig(start, end, 5, 5,
                () -> { startLoads.incrementAndGet(); return pendingStart; },
                () -> { endLoads.incrementAndGet(); return CompletableFuture.completedFuture(null); });
    }

    @Test
    public void anEmptyListLoadsAtStartOnceWhileThatLoadIsPending() {
        final Paginate paginate = new Paginate(list(0), config(true, false));
        paginate.checkItemPositions();
        // A second check while pendingStart is still open must not start another load.
        paginate.checkItemPositions();
        assertEquals(1, startLoads.get());

        paginate.startDataComplete = true;
        pendingStart.complete(null);
        // Lets main-looper work queued after the completion run before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("a complete side is not loaded again", 1, startLoads.get());
        assertEquals(0, endLoads.get());
    }

    @Test
    public void scrollingNearTheEndLoadsIt() {
        final RecyclerView list = list(50);
        final Paginate paginate = new Paginate(list, config(false, true));
        // At the top, rows 0-4 of 50 show, far from the end.
        paginate.checkItemPositions();
        assertEquals(0, endLoads.get());

        // rows 40-44 of 50 visible: 50 - 5 <= 40 + 5, and the scroll itself runs the check
        list.scrollToPosition(44);
        // The scroll takes effect only on the next layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);
        assertEquals(40, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Exactly one, though the end loader's future is already complete.
        assertEquals(1, endLoads.get());
    }
}
