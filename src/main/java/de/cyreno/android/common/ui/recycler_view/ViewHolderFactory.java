/*
 * Creates a view holder inside a parent. HeterogeneousRecyclerViewAdapter keeps one factory per
 * view type.
 */
package de.cyreno.android.common.ui.recycler_view;

import android.view.ViewGroup;

public interface ViewHolderFactory
{
	BaseViewHolder createViewHolder(ViewGroup parent);
}
