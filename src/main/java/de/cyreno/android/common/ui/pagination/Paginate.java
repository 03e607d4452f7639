/*
 * Loads more data for a RecyclerView when the view nears its start, its end, or both. If either
 * direction is enabled, the constructor registers an adapter observer and a scroll listener that
 * both call checkItemPositions. That method compares the first visible index with the configured
 * thresholds and asks the config's loader for a future when an edge is close. When a future
 * finishes, the check runs again on the UI executor, so loading continues until the view is far
 * enough from the edge. The complete flags stop loads in their direction, and cancel() stops the
 * triggers and any running loads.
 */
package de.cyreno.android.common.ui.pagination;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import de.cyreno.android.common.helper.Futures;

import java.util.HashSet;

import java8.util.concurrent.CompletableFuture;

public final class Paginate
{
	public final RecyclerView     recyclerView;
	public final PaginationConfig config;
	/**
	 * Kept so cancel() can reach every registered trigger; empty when neither direction is
	 * paginated.
	 */
	public final HashSet<LoadCheckTrigger> triggers;

	public CompletableFuture<?> startDataFuture;
	public CompletableFuture<?> endDataFuture;
	public boolean startDataComplete;
	public boolean endDataComplete;

	public Paginate(final @NonNull RecyclerView recyclerView, final @NonNull PaginationConfig config)
	{
		this.recyclerView = recyclerView;
		this.config = config;
		this.triggers = new HashSet<>();

		final RecyclerView.Adapter adapter = recyclerView.getAdapter();

		// Checked before any trigger is set up, since the data observer is registered on this
		// adapter.
		if (adapter == null) {
			throw new IllegalStateException("the RecyclerView must have an adapter set");
		}

		// A direction that is not paginated starts as complete, so checkItemPositions never loads
		// for it.
		this.startDataComplete = !config.paginateStart;
		this.endDataComplete = !config.paginateEnd;

		if (config.paginateStart || config.paginateEnd) {
			final AdapterDataTrigger adapterDataTrigger = new AdapterDataTrigger(this::checkItemPositions);
			this.triggers.add(adapterDataTrigger);
			adapter.registerAdapterDataObserver(adapterDataTrigger);

			final OnScrollTrigger onScrollTrigger = new OnScrollTrigger(this::checkItemPositions);
			this.triggers.add(onScrollTrigger);
			recyclerView.addOnScrollListener(onScrollTrigger);
		}
	}

	public final void cancel()
	{
		for (final LoadCheckTrigger trigger : this.triggers) {
			trigger.cancel();
		}

		// Clearing the futures lets a later checkItemPositions start new loads, since a null
		// future counts as no load in progress.
		Futures.cancel(this.startDataFuture, this.endDataFuture);
		this.startDataFuture = null;
		this.endDataFuture = null;
	}

	public final void checkItemPositions()
	{
		// The number of laid-out child views is used as the count of visible items.
		final int visibleItemCount           = this.recyclerView.getChildCount();
		final int totalItemCount             = this.recyclerView.getLayoutManager().getItemCount();
		final int firstVisibleItemIndex      = this.getFirstVisibleItemIndex();

		final PaginationConfig config = this.config;
		if (config.paginateStart) {
			final int startThreshold = config.startThreshold;
			// Example: with startThreshold 2 and first visible index 1, a start load is requested.
			// An empty list also qualifies, so the first page loads.
			if ((firstVisibleItemIndex <= startThreshold || totalItemCount == 0) && !this.startDataComplete) {
				// At most one start load runs at a time, because an unfinished future blocks a new
				// request.
				if (this.startDataFuture == null || this.startDataFuture.isDone()) {
					(this.startDataFuture = config.dataLoaderStart.get())
							.thenRunAsync(this::checkItemPositions, Futures::uiExecutor);
				}
			}
		}
		if (config.paginateEnd) {
			final int endThreshold = config.endThreshold;
			// Example: 50 items, 10 visible, endThreshold 5: 50 - 10 = 40, so an end load is
			// requested once the first visible index reaches 35 (35 + 5 = 40).
			if ((totalItemCount - visibleItemCount <= firstVisibleItemIndex + endThreshold || totalItemCount == 0) && !this.endDataComplete) {
				if (this.endDataFuture == null || this.endDataFuture.isDone()) {
					(this.endDataFuture = config.dataLoaderEnd.get())
							.thenRunAsync(this::checkItemPositions, Futures::uiExecutor);
				}
			}
		}
	}

	/**
	 * For a staggered grid, uses the first span's first visible position, or 0 when it has no
	 * children. Any other layout manager fails with IllegalStateException.
	 */
	private int getFirstVisibleItemIndex()
	{
		int firstVisibleItemPosition = 0;
		if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			// For an empty list this gives RecyclerView.NO_POSITION (-1), which is within any
			// non-negative start threshold.
			firstVisibleItemPosition = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		} else if (this.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
			if (this.recyclerView.getLayoutManager().getChildCount() > 0) {
				final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.recyclerView.getLayoutManager();
				final int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
				firstVisibleItemPosition = firstPositions[0];
			}
		} else {
			throw new IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager");
		}

		return firstVisibleItemPosition;
	}

}
