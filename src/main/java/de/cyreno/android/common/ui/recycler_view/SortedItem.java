package de.cyreno.android.common.ui.recycler_view;

import androidx.annotation.NonNull;

/**
 * An item of a {@link SortedRecyclerViewAdapter}: ordered by compareTo, identified by its item id,
 * and unchanged on screen while compareContents holds.
 */
public interface SortedItem<F extends ViewHolderFactory> extends RecyclerViewItem, Comparable<SortedItem>
{
	long getItemId();

	boolean compareContents(@NonNull SortedItem other);

	@Override
	F getViewHolderFactory();
}
