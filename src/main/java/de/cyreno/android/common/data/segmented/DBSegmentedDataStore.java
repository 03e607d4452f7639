package de.cyreno.android.common.data.segmented;

import android.util.Log;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import de.cyreno.android.common.helper.DeBouncer;
import de.cyreno.android.common.helper.Futures;

import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Keeps segments in a database (a segment table and an item table); segments it lacks or that
 * have expired come from the parent store and are saved, collected over a short delay.
 */
public abstract class DBSegmentedDataStore<T> implements SegmentedDataStore<T>
{
	/**
	 * A segment loaded from the parent that waits to be saved.
	 */
	public static final class PendingSaveData
	{
		public final SegmentInfo info;
		public final Collection<?> data;

		public PendingSaveData(final SegmentInfo info, final Collection<?> data)
		{
			this.info = info;
			this.data = data;
		}
	}

	@NonNull
	public final SegmentedDataStore<T> parent;
	public final Dao dataDao;
	public final Dao segmentDao;
	@NonNull
	public final DeBouncer<PendingSaveData> saveDataDeBouncer = new DeBouncer<>(500, TimeUnit.MILLISECONDS, this::saveData);

	public DBSegmentedDataStore(@NonNull final SegmentedDataStore<T> parent, final Dao dataDao, final Dao segmentDao)
	{
		this.parent = parent;
		this.dataDao = dataDao;
		this.segmentDao = segmentDao;
	}

	/** The data model of a stored item row. */
	public abstract T dbModelToDataModel(Object dbModel);

	/** The segment row for a segment loaded now. */
	@NonNull
	public abstract DBSegmentModel createSegmentModel(@NonNull SegmentInfo segmentInfo, long updatedAt);

	/** The item row of an item in the given segment row. */
	@NonNull
	public abstract Object createDataModel(@NonNull Object item, @NonNull DBSegmentModel segment);

	@NonNull
	@Override
	@SuppressWarnings("unchecked")
	public CompletableFuture<Collection<T>> getSegment(@NonNull final SegmentInfo segmentInfo, @NonNull final ItemInfo<T> itemInfo)
	{
		return CompletableFuture.supplyAsync(new DBSegmentedDataStoreReadSegmentSupplier(this, segmentInfo, segmentDao, dataDao))
			.thenApply(rows -> (Collection<T>) StreamSupport.stream((Collection<Object>) rows)
				.map(this::dbModelToDataModel)
				.collect(Collectors.toList()))
			.handle((items, throwable) -> throwable == null
				? CompletableFuture.completedFuture(items)
				: parent.getSegment(segmentInfo, itemInfo)
					.thenApply(Futures.sideEffect(new DBSegmentedDataStoreSaveConsumer(this, segmentInfo))))
			.thenCompose(future -> future);
	}

	@NonNull
	@Override
	@SuppressWarnings("unchecked")
	public CompletableFuture<T> getItem(@NonNull final String id, @NonNull final ItemInfo<T> itemInfo)
	{
		return CompletableFuture.supplyAsync(new DBSegmentedDataStoreGetSupplier(this, id))
			.exceptionally(throwable -> null)
			.thenCompose(item -> item != null
				? CompletableFuture.completedFuture((T) item)
				: parent.getItem(id, itemInfo).thenApply(Futures.sideEffect(loaded -> {
					if (loaded != null) {
						CompletableFuture.runAsync(new DBSegmentedDataStoreRunnable(0, this, itemInfo, loaded));
					}
				})));
	}

	/**
	 * Replaces each pending segment: its old rows go, the segment row and its items are written.
	 */
	public void saveData(@NonNull final Collection<PendingSaveData> pending)
	{
		for (final PendingSaveData data : pending) {
			try {
				new DBSegmentedDataStoreDeleteCallable(this, data.info).call();
				final DBSegmentModel segment = createSegmentModel(data.info, System.currentTimeMillis());
				segmentDao.createOrUpdate(segment);
				for (final Object item : data.data) {
					dataDao.createOrUpdate(createDataModel(item, segment));
				}
				Log.v("DBSegmentedDataStore", "saveData: saved segment " + data.info.getSegmentId());
			} catch (SQLException e) {
				Log.d("DBSegmentedDataStore", "saveData: error saving segment " + data.info.getSegmentId(), e);
			}
		}
	}
}
