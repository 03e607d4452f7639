package de.cyreno.android.common.data.segmented;

import android.util.LruCache;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import java8.util.Optional;
import java8.util.concurrent.CompletableFuture;

/**
 * Keeps the most recently used segments in memory until they expire; everything else comes from
 * the parent store.
 */
public class MemorySegmentedDataStore<T> implements SegmentedDataStore<T>
{
	/**
	 * Segments by id, each a map of items by id, with the time each segment expires.
	 */
	public static final class ExpiryLruCache extends LruCache<String, Map>
	{
		public final HashMap<String, Long> expiries = new HashMap<>();

		public ExpiryLruCache(final int maxSize)
		{
			super(maxSize);
		}

		@Override
		protected void entryRemoved(final boolean evicted, final String key, final Map oldValue, final Map newValue)
		{
			if (newValue == null) {
				expiries.remove(key);
			}
		}
	}

	@NonNull
	public final ExpiryLruCache store;
	@NonNull
	public final SegmentedDataStore<T> parent;

	public MemorySegmentedDataStore(final int size, @NonNull final SegmentedDataStore<T> parent)
	{
		this.store = new ExpiryLruCache(size);
		this.parent = parent;
	}

	/**
	 * The segment's items in memory, or null when it is not held or has expired.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, T> getCachedSegment(@NonNull final String key)
	{
		final Map<String, T> segment = store.get(key);
		final Long expiry = store.expiries.get(key);
		if (segment == null || expiry == null || System.currentTimeMillis() > expiry) {
			store.remove(key);
			return null;
		}
		return segment;
	}

	@NonNull
	@Override
	@SuppressWarnings("unchecked")
	public CompletableFuture<Collection<T>> getSegment(@NonNull final SegmentInfo segmentInfo, @NonNull final ItemInfo<T> itemInfo)
	{
		final String key = segmentInfo.getSegmentId();
		final Map<String, T> segment = getCachedSegment(key);
		if (segment != null) {
			return CompletableFuture.completedFuture(new ArrayList<>(segment.values()));
		}
		return parent.getSegment(segmentInfo, itemInfo)
			.thenApply(new MemorySegmentedDataStoreStoreFunction(System.currentTimeMillis(), itemInfo, this, segmentInfo, key));
	}

	@NonNull
	@Override
	public CompletableFuture<T> getItem(@NonNull final String id, @NonNull final ItemInfo<T> itemInfo)
	{
		synchronized (this) {
			for (final String key : store.snapshot().keySet()) {
				final Map<String, T> segment = getCachedSegment(key);
				if (segment != null && segment.containsKey(id)) {
					return CompletableFuture.completedFuture(segment.get(id));
				}
			}
		}
		// An item loaded on its own joins its segment if that segment is held.
		return parent.getItem(id, itemInfo).thenApply(item -> {
			if (item != null) {
				synchronized (this) {
					Optional.ofNullable(getCachedSegment(itemInfo.getSegmentId(item)))
						.ifPresent(new MemorySegmentedDataStorePutConsumer(itemInfo, item));
				}
			}
			return item;
		});
	}
}
