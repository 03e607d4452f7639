/*
 * Every page uses one data-binding layout, and the binding itself is the key object ViewPager
 * tracks for a page. destroyItem puts the removed binding on a stack, and instantiateItem takes
 * the most recently pushed one before inflating anything new. A reused binding is bound again for
 * its new position.
 */
package de.cyreno.android.common.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A pager whose pages are one data-binding layout; the bindings of pages that leave the pager are
 * bound again for the pages that come.
 */
public abstract class RecyclingViewPagerAdapter<B extends ViewDataBinding> extends PagerAdapter {

	private final Deque<B> recycled = new ArrayDeque<>();

	public abstract int getLayoutId();

	public abstract void bind(@NonNull B binding, int position);

	@NonNull
	@Override
	public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
		// poll takes the head of the deque, which is the binding that push added last. It returns
		// null when the stack is empty.
		B binding = recycled.poll();
		if (binding == null) {
			binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), getLayoutId(), container, false);
		}
		bind(binding, position);
		binding.executePendingBindings();
		// The layout is inflated with attachToParent false, and a recycled root was removed in
		// destroyItem, so either way the root has no parent when it is added here.
		container.addView(binding.getRoot());
		return binding;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
		final B binding = (B) object;
		container.removeView(binding.getRoot());
		recycled.push(binding);
	}

	@Override
	public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
		// A view belongs to a page only when it is the root of that page's binding.
		return ((ViewDataBinding) object).getRoot() == view;
	}
}
