/*
 * Combines three unrelated roles: a Crashlytics JSON parser for one execution thread object, a
 * two-argument function that returns null, and a predicate that keeps non-null GameTeamsContainer
 * values. The parser reads keys in any order and gathers name, importance and frames. It then
 * checks all three together before it builds the thread model.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.util.JsonReader;

import com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_Session_Event_Application_Execution_Thread;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform$$ExternalSyntheticLambda0;
import com.google.firebase.datatransport.TransportRegistrar$$ExternalSyntheticLambda0;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder$1;

import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;

import java.io.IOException;
import java.util.List;

import java8.util.Objects;
import java8.util.function.BiFunction;
import java8.util.function.Predicate;

public final class ExecutionThreadParser implements CrashlyticsReportJsonTransform.ObjectParser, BiFunction, Predicate {

	@Override
	public final Object apply (final Object o, final Object o2) {
		// Both arguments are cast to Void, so only null inputs pass the casts, and the result is
		// always null.
		final Void first = (Void) o;
		final Void second = (Void) o2;
		return null;
	}


	public ExecutionThreadParser () {}


	@Override
	public final Object parse (final JsonReader reader) throws IOException {
		final JsonDataEncoderBuilder$1 encoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
		reader.beginObject();
		String name = null;
		Integer importance = null;
		List frames = null;
		// Keys may come in any order, and each unknown key is skipped with skipValue so the reader
		// stays positioned at the next name.
		while (reader.hasNext()) {
			final String key = reader.nextName();
			switch (key) {
				case "frames":
					frames = CrashlyticsReportJsonTransform.parseArray(reader,
							new CrashlyticsReportJsonTransform$$ExternalSyntheticLambda0());
					if (frames == null) {
						throw new NullPointerException("Null frames");
					}
					break;
				case "name":
					name = reader.nextString();
					if (name == null) {
						throw new NullPointerException("Null name");
					}
					break;
				case "importance":
					// nextInt throws if the value is not numeric; if the key is absent, importance
					// stays null and the check below reports it.
					importance = reader.nextInt();
					break;
				default:
					reader.skipValue();
					break;
			}
		}
		reader.endObject();
		String missing;
		// Builds one message naming every absent property: with name and frames present but
		// importance absent, missing becomes " importance" and the message reads "Missing required
		// properties: importance".
		if (name == null) {
			missing = " name";
		} else {
			missing = "";
		}
		if (importance == null) {
			missing = missing.concat(" importance");
		}
		if (frames == null) {
			missing = TransportRegistrar$$ExternalSyntheticLambda0.m(missing, " frames");
		}
		if (!missing.isEmpty()) {
			throw new IllegalStateException("Missing required properties:".concat(missing));
		}
		// importance cannot be null here, because an absent importance makes the check above throw
		// first.
		return new AutoValue_CrashlyticsReport_Session_Event_Application_Execution_Thread(name, importance.intValue(), frames);
	}

	@Override
	public final boolean test (final Object o) {
		// Null passes the cast and tests false; a non-null object of any other type fails the cast
		// with ClassCastException.
		return Objects.nonNull((GameTeamsContainer) o);
	}
}
