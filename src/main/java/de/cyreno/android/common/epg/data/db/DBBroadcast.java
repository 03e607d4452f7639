/*
 * Maps one broadcast to a row of the broadcasts table, keyed by the broadcast id as text and
 * linked to its segment row. The whole broadcast is kept as JSON in one column, written and read
 * with the shared configured object mapper.
 */
package de.cyreno.android.common.epg.data.db;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.cyreno.android.api.json.ConfiguredObjectMapper;
import de.cyreno.android.api.models.Broadcast;

/**
 * A stored broadcast: its JSON, in the segment it was loaded with (column broadcastSegment_id).
 */
@DatabaseTable(tableName = "broadcasts")
public final class DBBroadcast {
    @DatabaseField(id = true)
    public String id;

    @DatabaseField(foreign = true)
    public DBBroadcastSegment broadcastSegment;

    @DatabaseField
    public String json;

    /**
     * ORMLite needs this no-argument constructor to create the objects for the rows it reads.
     */
    public DBBroadcast() {
    }

    public DBBroadcast(Broadcast broadcast, DBBroadcastSegment segment) {
        this.id = String.valueOf(broadcast.getId());
        this.broadcastSegment = segment;
        try {
            this.json = ConfiguredObjectMapper.Companion.getInstance().writeValueAsString(broadcast);
        } catch (JsonProcessingException e) {
            // A broadcast that can't be written as JSON is reported as a bad argument.
            throw new IllegalArgumentException(e);
        }
    }

    public Broadcast getBroadcast() {
        try {
            return ConfiguredObjectMapper.Companion.getInstance().readValue(json, Broadcast.class);
        } catch (JsonProcessingException e) {
            // Stored JSON that can't be parsed is reported as a bad state of this row.
            throw new IllegalStateException(e);
        }
    }
}
