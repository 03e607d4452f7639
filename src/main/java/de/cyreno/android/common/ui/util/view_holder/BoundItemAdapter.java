/*
 * Every row inflates the same data-binding layout. On each bind the subclass sets the binding's
 * variables for the position, and the bindings are then applied at once.
 */
package de.cyreno.android.common.ui.util.view_holder;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows all use one data-binding layout; subclasses set the variables per position.
 */
public abstract class BoundItemAdapter extends RecyclerView.Adapter<BoundViewHolder<ViewDataBinding>>
{
	@LayoutRes
	public abstract int getLayoutResourceId();

	public abstract void onBindVariables(@NonNull ViewDataBinding binding, int position);

	@NonNull
	@Override
	public BoundViewHolder<ViewDataBinding> onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
	{
		// The view type is ignored, because all rows share getLayoutResourceId().
		return new BoundViewHolder<>(parent, getLayoutResourceId());
	}

	@Override
	public void onBindViewHolder(@NonNull final BoundViewHolder<ViewDataBinding> holder, final int position)
	{
		onBindVariables(holder.binding, position);
		// Applies the new variables now rather than on the next frame. Otherwise the row could be
		// measured and drawn with the previous item's values.
		holder.binding.executePendingBindings();
	}
}
