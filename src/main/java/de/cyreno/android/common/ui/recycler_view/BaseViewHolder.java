package de.cyreno.android.common.ui.recycler_view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder
{
	public BaseViewHolder(@NonNull final View itemView)
	{
		super(itemView);
	}

	/**
	 * Shows the given item in this holder's views.
	 */
	public abstract void onBind(@NonNull RecyclerViewItem item);
}
