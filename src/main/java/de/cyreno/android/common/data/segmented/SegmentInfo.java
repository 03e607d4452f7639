package de.cyreno.android.common.data.segmented;

/**
 * A segment of stored data, e.g. one channel's broadcasts on one day: its id and how long (ms) it
 * stays valid once loaded.
 */
public interface SegmentInfo
{
	String getSegmentId();

	long getSegmentTTL();
}
