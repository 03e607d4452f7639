package de.cyreno.android.common.ui.data;

import java8.util.concurrent.CompletableFuture;

/**
 * A screen's data: whether it is loaded, how to load it, and how to show or clear it.
 */
public interface DataLoader
{
	boolean isDataAvailable();

	/**
	 * Called when loaded data is shown again, e.g. on a restart, so the loader can mark it stale.
	 */
	void isDataOutdated();

	CompletableFuture<?> doLoadData();

	void displayData();

	void clearUi();
}
