/*
 * Base activity that adds a shared loading and error component to its layout and lets a
 * SimpleDataController load data each time the activity starts. The activity acts as both loader
 * and view callback for the controller. The controller's loading and error signals appear through
 * LoadingUI.
 */
package de.cyreno.android.common.ui.data;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.cyreno.android.common.ui.activities.ToolbarActivity;
import de.cyreno.android.common.ui.error.UIException;
import de.cyreno.em2016.R;

public abstract class DataToolbarActivity extends ToolbarActivity implements DataLoader, DataViewCallback {

	public LoadingUI loadingUi;
	public SimpleDataController dataController;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataController = new SimpleDataController(this, this);
	}

	@Override
	public View getContentView(final ViewGroup parent) {
		return null;
	}

	public abstract void doInitViews();

	@Override
	public final void setUpdating(final boolean updating) {
		// ignore
	}

	@Override
	public final void setContentView(final int layoutResId) {
		super.setContentView(layoutResId);

		// The layout must contain a ViewGroup with id root. loadingUi stays null until this runs,
		// so setLoading and onError need setContentView to have been called first.
		getLayoutInflater().inflate(R.layout.loading_ui_component, (ViewGroup) findViewById(R.id.root), true);
		loadingUi = findViewById(R.id.loadingUi);

		// Subclasses set up their views only after loadingUi exists.
		doInitViews();
	}

	@Override
	public final void setLoading(final boolean loading) {
		loadingUi.setLoading(loading);
	}

	@Override
	public final void onError(final boolean fromRetry, @NonNull final Throwable throwable) {
		// Errors from a retry are ignored, which leaves the current state on screen.
		if(!fromRetry) {
			final UIException uiException = UIException.normalize(this, throwable, getString(R.string.error_data_load));
			loadingUi.onError(uiException.getMessage(), uiException.recoverable);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		dataController.loadOrUpdateData();
	}

	@Override
	public void onStop() {
		super.onStop();

		dataController.onStop();
	}
}
