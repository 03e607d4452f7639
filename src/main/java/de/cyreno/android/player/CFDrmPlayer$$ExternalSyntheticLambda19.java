/*
 * Holds two unrelated jobs: apply reads a cursor of transport context rows into a list, and test
 * is a predicate whose rule is picked by classId.
 */
package de.cyreno.android.player;

import android.database.Cursor;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.AutoValue_TransportContext;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.exoplayer2.Format;

import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewFragment;

import java.util.ArrayList;

import java8.util.function.Predicate;

public final /* synthetic */ class CFDrmPlayer$$ExternalSyntheticLambda19 implements SQLiteEventStore.Function, Predicate {
    public final /* synthetic */ int classId;

    public /* synthetic */ CFDrmPlayer$$ExternalSyntheticLambda19(int i) {
        this.classId = i;
    }

    /**
     * Ignores classId and reads the cursor from its current position to the end, so a cursor
     * already past its last row yields an empty list.
     */
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            AutoValue_TransportContext.Builder builder = TransportContext.builder();
            // Column 1 holds the backend name, column 2 an integer priority mapped back through
            // PriorityMapping, and column 3 optional Base64 extras.
            builder.setBackendName(cursor.getString(1));
            builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
            String string = cursor.getString(3);
            // A null column leaves extras null; only a present string is decoded.
            builder.extras = string == null ? null : Base64.decode(string, 0);
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    public final boolean test(Object obj) {
        switch (this.classId) {
            case 0:
                String str = ((Format) obj).sampleMimeType;
                // Unlike the subtitle check in CFDrmPlayer$$ExternalSyntheticLambda18, this one
                // accepts a format with no language.
                if (str == null || !CFDrmPlayer.MIME_SUBTITLES.matcher(str).matches()) {
                    return false;
                }
                return true;
            default:
                Fragment fragment = (Fragment) obj;
                int i = SoccerTeamDetailOverviewFragment.$r8$clinit;
                // Any classId other than 0 accepts only a non-null fragment that sits inside a
                // parent fragment.
                if (fragment == null || fragment.getParentFragment() == null) {
                    return false;
                }
                return true;
        }
    }
}
