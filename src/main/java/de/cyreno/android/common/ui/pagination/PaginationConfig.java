package de.cyreno.android.common.ui.pagination;

import androidx.annotation.NonNull;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Supplier;

/**
 * Which ends of a list {@link Paginate} loads more data for, how close to an end (in items) the
 * first visible item must be, and the loaders of each end.
 */
public final class PaginationConfig
{
	public final boolean paginateStart;
	public final boolean paginateEnd;
	public final int startThreshold;
	public final int endThreshold;
	@NonNull
	public final Supplier<? extends CompletableFuture<?>> dataLoaderStart;
	@NonNull
	public final Supplier<? extends CompletableFuture<?>> dataLoaderEnd;

	public PaginationConfig(final boolean paginateStart, final boolean paginateEnd, final int startThreshold, final int endThreshold,
	                        @NonNull final Supplier<? extends CompletableFuture<?>> dataLoaderStart,
	                        @NonNull final Supplier<? extends CompletableFuture<?>> dataLoaderEnd)
	{
		this.paginateStart = paginateStart;
		this.paginateEnd = paginateEnd;
		this.startThreshold = startThreshold;
		this.endThreshold = endThreshold;
		this.dataLoaderStart = dataLoaderStart;
		this.dataLoaderEnd = dataLoaderEnd;
	}
}
