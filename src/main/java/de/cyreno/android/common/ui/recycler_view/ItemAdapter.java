/*
 * Declares a list of items that can be read by position, counted, and have an item removed.
 */
package de.cyreno.android.common.ui.recycler_view;

import androidx.annotation.NonNull;

public interface ItemAdapter<I>
{
	I getItem(int position);

	int getItemCount();

	void removeItem(@NonNull I item);
}
