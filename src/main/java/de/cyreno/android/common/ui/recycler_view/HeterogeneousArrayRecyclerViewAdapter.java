package de.cyreno.android.common.ui.recycler_view;

import androidx.annotation.NonNull;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import java.util.ArrayList;

/**
 * A {@link HeterogeneousRecyclerViewAdapter} with the capability of storing a list of Items.
 * <p>
 * It provides the item count and item access according to the item list of the {@link ItemAdapter}.
 *
 * @param <I>
 *     The top level type of Items stored within the internal item list.
 *
 * @see HeterogeneousRecyclerViewAdapter
 * @see ItemAdapter
 */
public class HeterogeneousArrayRecyclerViewAdapter<I extends RecyclerViewItem> extends HeterogeneousRecyclerViewAdapter<I> implements ItemAdapter<I>
{
	public final ArrayList<I> items;


	public HeterogeneousArrayRecyclerViewAdapter()
	{
		this.items = new ArrayList<>();
	}


	@Override
	public final I getItem(final int position)
	{
		// A position outside the list throws IndexOutOfBoundsException.
		return this.items.get(position);
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}


	public final void addItem(final int position, final @NonNull I item)
	{
		this.items.add(position, item);
		this.notifyItemInserted(position);
	}

	@Override
	public final void removeItem(final @NonNull I item)
	{
		// Only the first equal item is removed; an absent item changes nothing and sends no
		// notification.
		final int index = this.items.indexOf(item);
		if (index >= 0) {
			this.items.remove(index);
			this.notifyItemRemoved(index);
		}
	}

	public final void removeItems(final @NonNull Class<? extends I> clazz)
	{
		// Matches are first collected into a separate list so the list is not changed while it is
		// being streamed.
		StreamSupport.stream(StreamSupport.stream(this.items)
			.filter(item -> clazz.isInstance(item))
			.collect(Collectors.toList()))
			.forEach(this::removeItem);
	}

	public final void clearItems()
	{
		// The size is read before clearing so the notified range covers every removed item; an
		// empty list notifies a range of 0.
		final int itemCount = this.items.size();
		this.items.clear();
		this.notifyItemRangeRemoved(0, itemCount);
	}

}
