/*
 * Backs three unrelated callbacks with one object that keeps a captured target and a lambdaId. As
 * an SQLiteEventStore.Function it clears dropped-event records and stamps the metrics upload time.
 * As a BiFunction it either applies EPG user settings or stores a permission on a
 * DataContentAdapter. As a Predicate it checks a soccer game's first team against a team map.
 */
package de.cyreno.android.common.livetv.data;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.epg.settings.EpgSettings;
import de.cyreno.android.common.epg.ui.detail.DataContentAdapter;
import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter;

import java.util.Collection;

import java8.util.function.BiFunction;
import java8.util.function.Predicate;

public final class LiveTvData$$ExternalSyntheticLambda0 implements SQLiteEventStore.Function, BiFunction, Predicate {
    public final int lambdaId;
    public final Object target;

    @Override // com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function
    public final Object apply(Object input) {
        SQLiteEventStore eventStore = (SQLiteEventStore) this.target;
        SQLiteDatabase database = (SQLiteDatabase) input;
        Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
        eventStore.getClass();
        // Deletes every row of log_event_dropped before the state row gets the current wall-clock
        // time, all on the database the caller passes; the function returns null.
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.wallClock.getTime()).execute();
        return null;
    }

    @Override // java8.util.function.BiFunction
    public final Object apply(Object first, Object second) {
        int id = this.lambdaId;
        Object captured = this.target;
        switch (id) {
            case 0:
                // Case 0 ignores the second argument, so only the channel collection reaches
                // applyUserSettings.
                return ((EpgSettings) captured).applyUserSettings((Collection) first);
            // Any other id ignores the first argument, stores the second as the adapter's
            // permission and returns null.
            default:
                ((DataContentAdapter) captured).liveTvPermission = (LiveTvPermission) second;
                return null;
        }
    }

    @Override // java8.util.function.Predicate
    public final boolean test(Object game) {
        // Team A's numeric id is turned into a string before the lookup, so teamMap must be keyed
        // by string ids.
        return ((SoccerScheduleAdapter) this.target).teamMap.containsKey(String.valueOf(((SoccerGame) game).getTeamAId()));
    }

    public LiveTvData$$ExternalSyntheticLambda0(int lambdaId, Object target) {
        this.lambdaId = lambdaId;
        this.target = target;
    }
}
