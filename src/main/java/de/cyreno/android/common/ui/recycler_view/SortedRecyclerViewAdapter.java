package de.cyreno.android.common.ui.recycler_view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter keeping its items sorted by their compareTo, one item per item id; changes are
 * animated as single inserts, moves, changes and removals.
 */
public abstract class SortedRecyclerViewAdapter<I extends SortedItem> extends HeterogeneousRecyclerViewAdapter<I> implements ItemAdapter<I>
{
	public final DistinctSortedList<I, Long> items;

	public SortedRecyclerViewAdapter()
	{
		this.items = new DistinctSortedList<>(getItemBaseClass(), new SortedListAdapterCallback<I>(this)
		{
			@Override
			@SuppressWarnings("unchecked")
			public int compare(final I a, final I b)
			{
				return a.compareTo(b);
			}

			@Override
			public boolean areContentsTheSame(final I oldItem, final I newItem)
			{
				return oldItem.compareContents(newItem);
			}

			@Override
			public boolean areItemsTheSame(final I a, final I b)
			{
				return a.getItemId() == b.getItemId();
			}
		}, SortedItem::getItemId);
	}

	/**
	 * The common class of this adapter's items.
	 */
	public abstract Class<I> getItemBaseClass();

	@Override
	public I getItem(final int position)
	{
		return items.items.get(position);
	}

	@Override
	public int getItemCount()
	{
		return items.items.size();
	}

	@Override
	public long getItemId(final int position)
	{
		return getItem(position).getItemId();
	}

	public void addItem(@NonNull final I item)
	{
		items.add(item);
	}

	/**
	 * Adds the item, or replaces the item with its id.
	 */
	public void updateItem(@NonNull final I item)
	{
		items.add(item);
	}

	/**
	 * Adds the items, or replaces the items with their ids.
	 */
	public void updateItems(@NonNull final Collection<? extends I> newItems)
	{
		addItems(newItems);
	}

	@Override
	public void removeItem(@NonNull final I item)
	{
		items.remove(item);
	}

	/**
	 * Adds or replaces each item, in one batch of changes.
	 */
	public void addItems(@NonNull final Collection<? extends I> newItems)
	{
		items.items.beginBatchedUpdates();
		for (final I item : newItems) {
			items.add(item);
		}
		items.items.endBatchedUpdates();
	}

	/**
	 * Removes every item of the given class.
	 */
	public void removeItems(@NonNull final Class<? extends I> itemClass)
	{
		final List<I> matches = new ArrayList<>();
		for (int i = 0; i < items.items.size(); i++) {
			if (itemClass.isInstance(items.items.get(i))) {
				matches.add(items.items.get(i));
			}
		}
		for (final I item : matches) {
			items.remove(item);
		}
	}

	/**
	 * Binds every item again.
	 */
	public void invalidate()
	{
		notifyItemRangeChanged(0, getItemCount());
	}

	public void clearItems()
	{
		items.clear();
	}
}
