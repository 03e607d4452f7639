package de.cyreno.android.common.ui.util.item_decorators;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a grid: the offset's margin at the grid's sides and between columns, its
 * center margin between rows; with edges, also above the first and below the last row.
 */
public class GridOffsetDecoration extends RecyclerView.ItemDecoration
{
	public interface Offset
	{
		int getMargin(int position);

		int getMarginCenter(int position);
	}

	public static class DefaultOffset implements Offset
	{
		public final int margin;
		public final int marginCenter;

		public DefaultOffset(final int margin, final int marginCenter)
		{
			this.margin = margin;
			this.marginCenter = marginCenter;
		}

		@Override
		public int getMargin(final int position)
		{
			return margin;
		}

		@Override
		public int getMarginCenter(final int position)
		{
			return marginCenter;
		}
	}

	public final Offset offset;
	public final GridLayoutManager layoutManager;
	public final boolean edges;

	public GridOffsetDecoration(@NonNull final Offset offset, @NonNull final GridLayoutManager layoutManager, final boolean edges)
	{
		this.offset = offset;
		this.layoutManager = layoutManager;
		this.edges = edges;
	}

	@Override
	public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state)
	{
		final int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		final int spanCount = layoutManager.getSpanCount();
		final GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
		final int spanIndex = lookup.getSpanIndex(position, spanCount);
		final int spanSize = lookup.getSpanSize(position);
		final int margin = offset.getMargin(position);
		final int center = offset.getMarginCenter(position);
		final int group = lookup.getSpanGroupIndex(position, spanCount);
		// the adapter's count, as the position is the adapter's (in a pre-layout the state still counts the old items)
		final int lastGroup = lookup.getSpanGroupIndex(layoutManager.getItemCount() - 1, spanCount);

		outRect.left = spanIndex == 0 ? margin : margin / 2;
		outRect.right = spanIndex + spanSize >= spanCount ? margin : margin / 2;
		outRect.top = group == 0 ? (edges ? center : 0) : center / 2;
		outRect.bottom = group == lastGroup ? (edges ? center : 0) : center / 2;
	}
}
