/*
 * Shows a bottom sheet that lists data as a single-choice list. Callers set data, title and
 * onValueChosenListener before the dialog is created, because onCreateDialog copies them into the
 * binding and adapter only once. Picking a row dismisses the sheet and passes that item's value to
 * onValueChosenListener.
 */
package de.cyreno.android.common.livetv.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.cyreno.android.common.databinding.FragmentLiveStreamSettingsSheetBinding;

import java.util.Collection;

import java8.util.function.Consumer;

public class StreamSettingsSelectionDialog<T> extends BottomSheetDialogFragment {

	public Collection<StreamSettingsSelectionAdapter.Item<T>> data;
	public StreamSettingsSelectionAdapter<T> adapter;
	public FragmentLiveStreamSettingsSheetBinding binding;
	public String title;
	public Consumer<T> onValueChosenListener;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is created here so it already exists when onCreateDialog attaches it to the
		// list.
		adapter = new StreamSettingsSelectionAdapter<>();
	}

	@Override
	public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		binding = FragmentLiveStreamSettingsSheetBinding.inflate(LayoutInflater.from(requireActivity()));
		binding.setLifecycleOwner(this);
		binding.setTitle(title);
		binding.list.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
		binding.list.setAdapter(adapter);
		binding.setOnCloseClickListener(v -> dismiss());
		// The sheet is dismissed before the value is reported, and a null onValueChosenListener
		// just closes the sheet.
		adapter.onItemSelectedListener = chosenItem -> {
			dismiss();
			if (onValueChosenListener != null) onValueChosenListener.accept(chosenItem.value);
		};
		adapter.lifecycleOwner = this;
		// Clearing first keeps a recreated dialog from appending duplicate items; null data leaves
		// the list empty.
		adapter.items.clear();
		if (data != null) adapter.items.addAll(data);
		adapter.notifyDataSetChanged();

		dialog.setContentView(binding.getRoot());

		// The Material sheet container exists only after setContentView, so its behavior is looked
		// up at this point.
		BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet));
		behavior.setSkipCollapsed(true); // we dont have a collapsed mode. if it's STATE_HIDDEN, then the dialog is closed.
		behavior.setPeekHeight(0);
		// With peek height 0 and collapsing skipped, the sheet opens fully expanded.
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		return dialog;
	}
}
