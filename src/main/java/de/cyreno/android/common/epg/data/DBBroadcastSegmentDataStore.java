/*
 * Stores broadcast segments in a local SQLite database through ORMLite, in front of a parent
 * store. The helper owns a schema of two tables, segments and broadcasts, and one helper instance
 * supplies both DAOs. The overrides convert between the API's Broadcast and the table rows. Each
 * broadcast is kept as JSON inside a row tied to its segment row.
 */
package de.cyreno.android.common.epg.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.common.data.segmented.DBSegmentModel;
import de.cyreno.android.common.data.segmented.DBSegmentedDataStore;
import de.cyreno.android.common.data.segmented.SegmentInfo;
import de.cyreno.android.common.data.segmented.SegmentedDataStore;
import de.cyreno.android.common.epg.data.db.DBBroadcast;
import de.cyreno.android.common.epg.data.db.DBBroadcastSegment;

import java.sql.SQLException;

/**
 * Keeps the broadcast segments in the app's EPG database.
 */
public final class DBBroadcastSegmentDataStore extends DBSegmentedDataStore<Broadcast> {

    /**
     * The EPG database: broadcast segments and their broadcasts. Stored data is only a cache, so
     * an upgrade drops it.
     */
    public static final class EpgDatabaseHelper extends OrmLiteSqliteOpenHelper {
        public EpgDatabaseHelper(@NonNull final Context context) {
            // The database file is epg.db at schema version 1; raising the version makes the
            // helper run onUpgrade.
            super(context, "epg.db", null, 1);
        }

        @Override
        public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
            try {
                // Segments are created first because broadcast rows hold a foreign key to them.
                TableUtils.createTable(connectionSource, DBBroadcastSegment.class);
                TableUtils.createTable(connectionSource, DBBroadcast.class);
            } catch (SQLException e) {
                // The open helper's callbacks can't throw the checked SQLException, so it is
                // rethrown unchecked.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
            try {
                // Broadcasts are dropped before the segments they point to. The true flag keeps a
                // missing table from being an error, and onCreate then builds both tables again,
                // empty.
                TableUtils.dropTable(connectionSource, DBBroadcast.class, true);
                TableUtils.dropTable(connectionSource, DBBroadcastSegment.class, true);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            onCreate(database, connectionSource);
        }
    }

    public DBBroadcastSegmentDataStore(@NonNull final SegmentedDataStore<Broadcast> parent, @NonNull final Context context) {
        // Passing the application context keeps the helper from holding on to an activity.
        this(parent, new EpgDatabaseHelper(context.getApplicationContext()));
    }

    private DBBroadcastSegmentDataStore(@NonNull final SegmentedDataStore<Broadcast> parent, @NonNull final EpgDatabaseHelper helper) {
        // Both DAOs come from the one helper passed in, so they work on the same database.
        super(parent, dao(helper, DBBroadcast.class), dao(helper, DBBroadcastSegment.class));
    }

    private static Dao dao(final EpgDatabaseHelper helper, final Class<?> type) {
        try {
            return helper.getDao(type);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Broadcast dbModelToDataModel(final Object dbModel) {
        return ((DBBroadcast) dbModel).getBroadcast();
    }

    @NonNull
    @Override
    public DBSegmentModel createSegmentModel(@NonNull final SegmentInfo segmentInfo, final long updatedAt) {
        return new DBBroadcastSegment(segmentInfo.getSegmentId(), updatedAt);
    }

    @NonNull
    @Override
    public Object createDataModel(@NonNull final Object item, @NonNull final DBSegmentModel segment) {
        return new DBBroadcast((Broadcast) item, (DBBroadcastSegment) segment);
    }
}
