package de.cyreno.android.common.ui.recycler_view;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter for items of different kinds: each item names its view type and the factory that
 * creates holders for that type.
 */
public abstract class HeterogeneousRecyclerViewAdapter<I extends RecyclerViewItem> extends RecyclerView.Adapter<BaseViewHolder>
{
	public final SparseArray<ViewHolderFactory> factories = new SparseArray<>();

	public abstract I getItem(int position);

	@Override
	public int getItemViewType(final int position)
	{
		final I item = getItem(position);
		final int viewType = item.getViewType();
		if (factories.get(viewType) == null) {
			factories.put(viewType, item.getViewHolderFactory());
		}
		return viewType;
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
	{
		return factories.get(viewType).createViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position)
	{
		holder.onBind(getItem(position));
	}
}
