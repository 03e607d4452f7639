/*
 * Puts a fixed gap after each item along one axis, except after the last item, and optionally
 * before the first. Children that have no adapter position get no offsets.
 */
package de.cyreno.android.common.ui.util.item_decorators;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the spacing after every item but the last, along the orientation (0 horizontal, 1
 * vertical); with addStartSpacing, also before the first item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration
{
	public final int orientation;
	public final int spacing;
	public boolean addStartSpacing = false;

	public SpacingDecoration()
	{
		// Vertical with a spacing of 0. Since spacing is final, every offset from this instance
		// stays 0, even with addStartSpacing.
		this(RecyclerView.VERTICAL, 0);
	}

	public SpacingDecoration(final int orientation, final int spacing)
	{
		this.orientation = orientation;
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state)
	{
		final int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		final int before = (position == 0 && addStartSpacing) ? spacing : 0;
		// The count comes from the layout state. With 5 items, positions 0 to 3 get the spacing
		// after them and position 4 gets none.
		final int after = position < state.getItemCount() - 1 ? spacing : 0;
		// Any orientation other than RecyclerView.HORIZONTAL is treated as vertical.
		if (orientation == RecyclerView.HORIZONTAL) {
			outRect.set(before, 0, after, 0);
		} else {
			outRect.set(0, before, 0, after);
		}
	}
}
