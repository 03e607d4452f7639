package de.cyreno.android.common.epg.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.cyreno.android.common.data.segmented.DBSegmentModel;

/**
 * A stored segment of broadcasts (one channel on one day) and when it was last loaded.
 */
@DatabaseTable(tableName = "broadcast_segments")
public final class DBBroadcastSegment implements DBSegmentModel {
    @DatabaseField(id = true)
    public String segmentId;

    @DatabaseField
    public long updatedAt;

    public DBBroadcastSegment() {
    }

    public DBBroadcastSegment(String segmentId, long updatedAt) {
        this.segmentId = segmentId;
        this.updatedAt = updatedAt;
    }

    @Override
    public String getSegmentId() {
        return segmentId;
    }

    @Override
    public long getUpdatedAt() {
        return updatedAt;
    }
}
