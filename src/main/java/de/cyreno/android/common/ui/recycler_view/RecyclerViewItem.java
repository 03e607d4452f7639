package de.cyreno.android.common.ui.recycler_view;

/**
 * An item of a {@link HeterogeneousRecyclerViewAdapter}: its view type and the factory of its view holders.
 */
public interface RecyclerViewItem
{
	int getViewType();

	ViewHolderFactory getViewHolderFactory();
}
