package de.cyreno.android.common.ui.recycler_view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.SortedList;

import java8.util.Objects;
import java8.util.function.Function;

/**
 * A sorted list holding at most one item per key: adding an item whose key is present replaces
 * the present one and moves it to its new place.
 */
public class DistinctSortedList<T, K>
{
	public final SortedList<T> items;
	public final Function<T, K> key;

	public DistinctSortedList(@NonNull final Class<T> itemClass, @NonNull final SortedList.Callback<T> callback, @NonNull final Function<T, K> key)
	{
		this.items = new SortedList<>(itemClass, callback);
		this.key = key;
	}

	public int indexOfKey(final K itemKey)
	{
		for (int i = 0; i < items.size(); i++) {
			if (Objects.equals(key.apply(items.get(i)), itemKey)) {
				return i;
			}
		}
		return -1;
	}

	public void add(@NonNull final T item)
	{
		final int index = indexOfKey(key.apply(item));
		if (index >= 0) {
			items.updateItemAt(index, item);
		} else {
			items.add(item);
		}
	}

	public boolean remove(@NonNull final T item)
	{
		final int index = indexOfKey(key.apply(item));
		if (index < 0) {
			return false;
		}
		items.removeItemAt(index);
		return true;
	}

	public void clear()
	{
		items.clear();
	}
}
