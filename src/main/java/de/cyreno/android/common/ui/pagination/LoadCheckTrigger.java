package de.cyreno.android.common.ui.pagination;

/**
 * Something that starts the load checks of a {@link Paginate}; cancel drops its pending checks.
 */
public interface LoadCheckTrigger
{
	void cancel();
}
