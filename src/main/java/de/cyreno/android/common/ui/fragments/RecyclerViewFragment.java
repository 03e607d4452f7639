/*
 * Acts as both loader and view callback of a SimpleDataController created in onCreate.
 * onCreateView inflates the subclass's layout and picks up the optional loadingUi view. onStart
 * and onVisibilityRegained ask the controller to load or refresh, and onStop cancels a load under
 * way. Loading and errors are shown in loadingUi.
 */
package de.cyreno.android.common.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.cyreno.android.common.ui.data.DataLoader;
import de.cyreno.android.common.ui.data.DataViewCallback;
import de.cyreno.android.common.ui.data.LoadingUI;
import de.cyreno.android.common.ui.data.SimpleDataController;
import de.cyreno.android.common.ui.error.UIException;
import de.cyreno.em2016.R;

/**
 * A fragment showing a list from its layout; its data is loaded, or refreshed, on every start,
 * with the state shown in the layout's loadingUi where it has one.
 */
public abstract class RecyclerViewFragment extends Fragment implements DataLoader, DataViewCallback
{
	@Nullable
	public LoadingUI loadingUi;
	public SimpleDataController dataController;

	@LayoutRes
	public abstract int getBindingLayoutId();

	public abstract void doInitViews(View view);

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created per fragment instance, before onStart first uses it, and kept when the view is
		// created again.
		dataController = new SimpleDataController(this, this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(getBindingLayoutId(), container, false);
		// Null when the layout has no view with this id; the callbacks below check for that.
		loadingUi = view.findViewById(R.id.loadingUi);
		// Runs after loadingUi is set, so subclasses can already use it.
		doInitViews(view);
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The controller ignores this while an earlier load is still running.
		dataController.loadOrUpdateData();
	}

	/**
	 * Called when the fragment is shown again: loads its data, or refreshes the data shown.
	 */
	public void onVisibilityRegained()
	{
		dataController.loadOrUpdateData();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// A cancelled load reaches no callback, so leaving the screen shows no error.
		dataController.onStop();
	}

	@Override
	public void setLoading(final boolean loading)
	{
		if (loadingUi != null) {
			loadingUi.setLoading(loading);
		}
	}

	/**
	 * Refreshing loaded data shows no indicator here.
	 */
	@Override
	public void setUpdating(final boolean updating)
	{
	}

	@Override
	public void onError(final boolean fromRetry, @NonNull final Throwable throwable)
	{
		// Errors of a retry are not shown here. Other errors go through UIException.normalize with
		// the error_data_load text, and its message and recoverable flag are passed to the loading
		// UI.
		if (loadingUi != null && !fromRetry) {
			final UIException error = UIException.normalize(requireContext(), throwable, getString(R.string.error_data_load));
			loadingUi.onError(error.getMessage(), error.recoverable);
		}
	}
}
