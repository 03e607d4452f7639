package de.cyreno.android.common.data.segmented;

/**
 * A stored segment row of a {@link DBSegmentedDataStore}: its id and when it was last loaded (ms).
 */
public interface DBSegmentModel
{
	String getSegmentId();

	long getUpdatedAt();
}
