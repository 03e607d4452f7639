/*
 * Bundles four independent helpers: a lookup from small integers to upper-case labels, a predicate
 * that tests whether an activity is a competition detail screen, a cursor function that reports
 * whether a query returned any rows, and a JSON parser that builds a Crashlytics file entry from a
 * filename and Base64 contents. None of them keeps state between calls; each works only on its
 * argument.
 */
package com.fasterxml.jackson.databind.node;

import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import androidx.fragment.app.FragmentActivity;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_FilesPayload_File;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder$1;

import de.cyreno.android.common.soccer.competitions.CompetitionDetailActivity;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayFragment;

import java.io.IOException;
import java.util.Objects;

import java8.util.function.Predicate;

public final class JsonNodeType$EnumUnboxingLocalUtility implements SQLiteEventStore.Function, CrashlyticsReportJsonTransform.ObjectParser, Predicate {
    public static String stringValueOf(int i) {
      // Maps 1 to "ARRAY", 2 "BINARY", 3 "BOOLEAN", 4 "MISSING", 5 "NULL", 6 "NUMBER", 7 "OBJECT",
      // 8 "POJO" and 9 "STRING"; any other value, including 0 or a negative, gives the four-letter
      // string "null", not a null reference.
      return i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? i != 6 ? i != 7 ? i != 8 ? i != 9 ? "null" : "STRING" : "POJO" : "OBJECT" : "NUMBER" : "NULL" : "MISSING" : "BOOLEAN" : "BINARY" : "ARRAY";
    }

    @Override // java8.util.function.Predicate
    public boolean test(Object obj) {
        // The cast throws ClassCastException for anything that is not a FragmentActivity, so the
        // test never simply returns false for other objects.
        FragmentActivity fragmentActivity = (FragmentActivity) obj;
        int i = CompetitionGamedayFragment.$r8$clinit;
        return fragmentActivity instanceof CompetitionDetailActivity;
    }

    @Override // com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function
    public Object apply(Object obj) {
        // True when the query returned at least one row; an empty cursor gives false.
        return Boolean.valueOf(((Cursor) obj).getCount() > 0);
    }

    @Override // com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform.ObjectParser
    public Object parse(JsonReader jsonReader) throws IOException {
        JsonDataEncoderBuilder$1 jsonEncoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
        // The reader must be positioned at the start of an object; the two keys may appear in any
        // order, and a repeated key keeps its last value.
        jsonReader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Objects.requireNonNull(nextName);
            if (nextName.equals("filename")) {
                String nextString = jsonReader.nextString();
                Objects.requireNonNull(nextString, "Null filename");
                filename = nextString;
            } else if (!nextName.equals("contents")) {
                // Unknown keys are skipped so that extra fields do not fail the parse.
                jsonReader.skipValue();
            } else {
                // Flag value 2 is Base64.NO_WRAP; a malformed Base64 string makes decode throw
                // IllegalArgumentException.
                byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                Objects.requireNonNull(decode, "Null contents");
                contents = decode;
            }
        }
        jsonReader.endObject();
        // Missing names are collected so that one message lists them all, e.g. with both absent
        // the message reads "Missing required properties: filename contents".
        String missing = filename == null ? " filename" : "";
        if (contents == null) {
            missing = missing.concat(" contents");
        }
        if (missing.isEmpty()) {
            return new AutoValue_CrashlyticsReport_FilesPayload_File(filename, contents);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }
}
