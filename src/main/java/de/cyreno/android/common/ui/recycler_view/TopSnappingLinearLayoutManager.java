/*
 * Lays items out vertically, top to bottom. Its smooth scroll stops once the target item's top
 * lines up with the top of the list, whichever way the list scrolls.
 */
package de.cyreno.android.common.ui.recycler_view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager whose smooth scrolls end with the target item at the top.
 */
public class TopSnappingLinearLayoutManager extends LinearLayoutManager
{
	public TopSnappingLinearLayoutManager(final Context context)
	{
		super(context, VERTICAL, false);
	}

	@Override
	public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position)
	{
		final LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext())
		{
			@Override
			protected int getVerticalSnapPreference()
			{
				// The default preference picks the edge by scroll direction, so scrolling down
				// would stop with the target at the bottom. SNAP_TO_START aligns its top edge
				// instead.
				return SNAP_TO_START;
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}
}
