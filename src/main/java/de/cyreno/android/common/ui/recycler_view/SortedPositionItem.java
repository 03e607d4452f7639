package de.cyreno.android.common.ui.recycler_view;

import androidx.annotation.NonNull;

/**
 * A sorted item with a fixed position: items sort by position, and the position identifies the item.
 */
public abstract class SortedPositionItem implements SortedItem<ViewHolderFactory>
{
	public final int position;

	public SortedPositionItem(final int position)
	{
		this.position = position;
	}

	public int getPosition()
	{
		return position;
	}

	@Override
	public long getItemId()
	{
		return position;
	}

	@Override
	public int compareTo(@NonNull final SortedItem other)
	{
		return Integer.compare(position, ((SortedPositionItem) other).position);
	}
}
