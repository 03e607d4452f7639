package de.cyreno.android.common.data.segmented;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;

import java8.util.concurrent.CompletableFuture;

/**
 * The end of a chain of stores: it holds nothing, so every segment is empty and every item null.
 */
public final class EmptySegmentedDataStore<T> implements SegmentedDataStore<T>
{
	@NonNull
	@Override
	public CompletableFuture<Collection<T>> getSegment(@NonNull final SegmentInfo segmentInfo, @NonNull final ItemInfo<T> itemInfo)
	{
		return CompletableFuture.completedFuture(Collections.emptyList());
	}

	@NonNull
	@Override
	public CompletableFuture<T> getItem(@NonNull final String id, @NonNull final ItemInfo<T> itemInfo)
	{
		return CompletableFuture.completedFuture(null);
	}
}
