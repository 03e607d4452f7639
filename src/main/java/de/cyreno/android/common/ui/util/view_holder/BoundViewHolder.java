/*
 * Keeps a data binding and uses the binding's root as the item view. It either wraps an existing
 * binding or inflates a layout into a new one.
 */
package de.cyreno.android.common.ui.util.view_holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder over a data binding.
 */
public class BoundViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder
{
	public final B binding;

	public BoundViewHolder(@NonNull final B binding)
	{
		super(binding.getRoot());
		this.binding = binding;
	}

	public BoundViewHolder(@NonNull final ViewGroup parent, @LayoutRes final int layout)
	{
		// attachToParent is false because RecyclerView adds item views itself. The parent is
		// passed only so that its layout params apply to the root.
		this(DataBindingUtil.<B>inflate(LayoutInflater.from(parent.getContext()), layout, parent, false));
	}
}
