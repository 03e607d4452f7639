package de.cyreno.android.common.data.segmented;

import androidx.annotation.NonNull;

import java.util.Collection;

import java8.util.concurrent.CompletableFuture;

/**
 * A store of items grouped in segments; a store that lacks a segment or item asks its parent.
 */
public interface SegmentedDataStore<T>
{
	@NonNull
	CompletableFuture<Collection<T>> getSegment(@NonNull SegmentInfo segmentInfo, @NonNull ItemInfo<T> itemInfo);

	@NonNull
	CompletableFuture<T> getItem(@NonNull String id, @NonNull ItemInfo<T> itemInfo);
}
