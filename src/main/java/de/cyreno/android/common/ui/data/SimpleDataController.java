package de.cyreno.android.common.ui.data;

import androidx.annotation.NonNull;

import de.cyreno.android.common.helper.Exceptions;
import de.cyreno.android.common.helper.Futures;

import java.util.concurrent.CancellationException;

import java8.util.concurrent.CompletableFuture;

/**
 * Shows loaded data at once and refreshes it, or loads it with the loading state shown; results
 * and errors reach the view on the main thread, a cancelled load reaches it not at all.
 */
public final class SimpleDataController
{
	@NonNull
	public final DataLoader loader;
	@NonNull
	public final DataViewCallback callback;
	public CompletableFuture<?> loadFuture;

	public SimpleDataController(@NonNull final DataLoader loader, @NonNull final DataViewCallback callback)
	{
		this.loader = loader;
		this.callback = callback;
	}

	public void loadOrUpdateData()
	{
		load(false, false);
	}

	/**
	 * Loads anew with the loading state shown, dropping a load still under way (its result would be
	 * out of date); data shown before is not shown again.
	 */
	public void loadData()
	{
		onStop();
		load(false, true);
	}

	public void retry()
	{
		load(true, false);
	}

	private void load(final boolean fromRetry, final boolean fresh)
	{
		if (loadFuture != null && !loadFuture.isDone()) {
			return;
		}
		final boolean updating = !fresh && loader.isDataAvailable();
		if (updating) {
			loader.isDataOutdated();
			loader.displayData();
			callback.setUpdating(true);
		} else {
			loader.clearUi();
			callback.setLoading(true);
		}
		final CompletableFuture<?> future = loader.doLoadData();
		loadFuture = future;
		future.whenCompleteAsync((result, error) -> {
			if (updating) {
				callback.setUpdating(false);
			}
			if (error == null) {
				callback.setLoading(false);
				loader.displayData();
			} else if (Exceptions.getFirstCause(CancellationException.class, error) == null) {
				callback.onError(fromRetry, error);
			}
		}, Futures::uiExecutor);
	}

	public void onStop()
	{
		Futures.cancel(loadFuture);
		loadFuture = null;
	}
}
