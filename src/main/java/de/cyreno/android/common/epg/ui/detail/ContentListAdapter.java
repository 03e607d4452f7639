/*
 * Shows a list whose rows are each handled by one EpgDetailItemAdapter. The view type is the hash
 * of the adapter's class name, and holder creation goes to the first adapter with a matching hash.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import java8.util.stream.StreamSupport;

public final class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public List<EpgDetailItemAdapter> itemAdapters;

	@Override
	public int getItemCount() {
		// A null list shows no rows instead of failing.
		return itemAdapters == null ? 0 : itemAdapters.size();
	}

	@Override
	public int getItemViewType(final int position) {
		// Two adapters of the same class share a view type, so the first of them creates holders
		// for both.
		return itemAdapters.get(position).getClass().getName().hashCode();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		// Find the item adapter whose view type matches and let it create the holder
		return StreamSupport.stream(itemAdapters)
			.filter(adapter -> adapter.getClass().getName().hashCode() == viewType)
			.findFirst()
			.map(adapter -> adapter.onCreateViewHolder(parent))
			.orElse(null);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		// Binding always goes to the adapter at this position, not the one that created the
		// holder.
		itemAdapters.get(position).onBindViewHolder(holder);
	}
}
