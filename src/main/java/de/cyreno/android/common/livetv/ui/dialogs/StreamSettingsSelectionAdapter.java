/*
 * Backs a single-choice list in which each Item holds a value, a label, an optional description
 * and a LiveData checked flag. onBindVariables connects each row's binding to its Item. Tapping a
 * row marks that item checked, unchecks every other item, and then reports the item to
 * onItemSelectedListener.
 */
package de.cyreno.android.common.livetv.ui.dialogs;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import de.cyreno.android.common.databinding.LiveStreamSettingsSheetItemBinding;
import de.cyreno.android.common.ui.util.view_holder.BoundItemAdapter;
import de.cyreno.em2016.R;

import java.util.ArrayList;

import java8.util.function.Consumer;
import java8.util.stream.StreamSupport;

public final class StreamSettingsSelectionAdapter<T> extends BoundItemAdapter {

	public static class Item<T> {
		@NonNull
		public final T value;
		@NonNull
		public final String label;
		/**
		 * LiveData lets the bound row redraw its check state when a click elsewhere changes this
		 * flag.
		 */
		public final MutableLiveData<Boolean> checked;
		public final String description;

		public Item(@NonNull T value, @NonNull String label, String description, boolean initiallyChecked) {
			this.label = label;
			this.value = value;
			this.description = description;
			checked = new MutableLiveData<>();
			checked.setValue(initiallyChecked);
		}
	}

	public final ArrayList<Item<T>> items = new ArrayList<>();
	public Consumer<Item<T>> onItemSelectedListener;
	/**
	 * The binding needs this owner to observe checked, so it should be set before rows are bound.
	 */
	public LifecycleOwner lifecycleOwner;

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.live_stream_settings_sheet_item;
	}

	@Override
	public void onBindVariables(@NonNull ViewDataBinding binding, int position) {
		final LiveStreamSettingsSheetItemBinding b = (LiveStreamSettingsSheetItemBinding) binding;

		final Item<T> i = items.get(position);

		b.setLifecycleOwner(lifecycleOwner);
		b.setLabel(i.label);
		b.setChecked(i.checked);
		b.setDescription(i.description);
		b.setOnClickListener(() -> {
			// postValue applies on the main thread later, so all checked flags update together
			// after the click handler returns.
			i.checked.postValue(true);
			StreamSupport.stream(items)
					.filter(possiblyOtherItem -> possiblyOtherItem != i)
					.forEach(otherItem -> otherItem.checked.postValue(false));

			// The listener is optional; without it a click only moves the check mark.
			if (onItemSelectedListener != null) {
				onItemSelectedListener.accept(i);
			}
		});
	}

}
