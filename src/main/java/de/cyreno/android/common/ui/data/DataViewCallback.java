package de.cyreno.android.common.ui.data;

import androidx.annotation.NonNull;

/**
 * How a screen shows the state of its data: loading, updating loaded data, or failed.
 */
public interface DataViewCallback
{
	void setLoading(boolean loading);

	void setUpdating(boolean updating);

	void onError(boolean fromRetry, @NonNull Throwable throwable);
}
