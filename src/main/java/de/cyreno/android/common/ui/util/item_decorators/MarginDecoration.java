/*
 * Gives each item a margin before and after it along the list's axis, taken from a dimension
 * resource in pixels. With collapseMargin, every item except the first drops its leading margin.
 */
package de.cyreno.android.common.ui.util.item_decorators;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a margin on both sides of each item along the orientation (0 horizontal, 1 vertical); with
 * collapseMargin, neighbours share one margin instead of two.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration
{
	public final int margin;
	public final int orientation;
	public boolean collapseMargin = false;

	public MarginDecoration(@NonNull final Context context, @DimenRes final int marginRes, final int orientation)
	{
		this.margin = context.getResources().getDimensionPixelSize(marginRes);
		this.orientation = orientation;
	}

	@Override
	public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state)
	{
		final int position = parent.getChildAdapterPosition(view);
		// With collapseMargin and a margin of 8, neighbours sit 8 apart instead of 16, and the
		// first item still gets 8 at its start. A child with no adapter position (-1) is not above
		// 0, so it keeps the full margin.
		final int before = (collapseMargin && position > 0) ? 0 : margin;
		// Any orientation other than RecyclerView.HORIZONTAL is laid out as vertical.
		if (orientation == RecyclerView.HORIZONTAL) {
			outRect.set(before, 0, margin, 0);
		} else {
			outRect.set(0, before, 0, margin);
		}
	}
}
