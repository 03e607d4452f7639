/*
 * Holds one data-binding object whose root is the holder's item view. onBind hands the binding and
 * the item to the subclass's applyBinding. It then runs the pending bindings at once.
 */
package de.cyreno.android.common.ui.recycler_view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A view holder inflating a data-binding layout; {@link #applyBinding} sets the item on the binding.
 */
public abstract class BindingBaseViewHolder extends BaseViewHolder
{
	public final ViewDataBinding binding;

	public BindingBaseViewHolder(@NonNull final ViewGroup parent, @LayoutRes final int layout)
	{
		// Inflated without attaching to the parent, because RecyclerView adds item views itself.
		this(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false));
	}

	public BindingBaseViewHolder(@NonNull final ViewDataBinding binding)
	{
		super(binding.getRoot());
		this.binding = binding;
	}

	public abstract void applyBinding(ViewDataBinding binding, RecyclerViewItem item);

	@Override
	public void onBind(@NonNull final RecyclerViewItem item)
	{
		applyBinding(binding, item);
		// Without this, data binding would apply the new values on the next frame, and a reused
		// holder could first show its previous item.
		binding.executePendingBindings();
	}
}
