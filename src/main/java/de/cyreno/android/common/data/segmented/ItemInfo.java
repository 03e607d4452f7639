package de.cyreno.android.common.data.segmented;

/**
 * How the items of a segmented store are identified: each item's id and the id of its segment.
 */
public interface ItemInfo<T>
{
	String getItemId(T item);

	String getSegmentId(T item);
}
