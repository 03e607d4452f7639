package de.cyreno.android.common.ui.recycler_view;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import java8.util.function.BiConsumer;

/**
 * Creates holders of one data-binding layout; the binder sets an item of class I on the binding B.
 */
public class BindingViewHolderFactory<B extends ViewDataBinding, I extends RecyclerViewItem> implements ViewHolderFactory
{
	@LayoutRes
	public final int layout;
	/**
	 * Used for a checked cast of every item before it reaches the binder.
	 */
	public final Class<I> itemClass;
	public final BiConsumer<B, I> binder;

	public BindingViewHolderFactory(@LayoutRes final int layout, final Class<I> itemClass, final BiConsumer<B, I> binder)
	{
		this.layout = layout;
		this.itemClass = itemClass;
		this.binder = binder;
	}

	@Override
	@SuppressWarnings("unchecked")
	public BindingBaseViewHolder createViewHolder(final ViewGroup parent)
	{
		return new BindingBaseViewHolder(parent, layout)
		{
			@Override
			public void applyBinding(final ViewDataBinding binding, final RecyclerViewItem item)
			{
				// itemClass.cast throws at once for an item that isn't an I. The cast to B is
				// unchecked, so a binding of the wrong type fails only inside the binder.
				binder.accept((B) binding, itemClass.cast(item));
			}
		};
	}
}
