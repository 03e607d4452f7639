/*
 * Parses a JSON value by delegating to the Crashlytics report JSON transform. As a predicate, it
 * accepts any non-null VerificationScriptResource.
 */
package com.zalnenor.android.min;

import android.util.JsonReader;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.iab.omid.library.feedad.adsession.VerificationScriptResource;

public final class VerificationScriptParser
        implements Combiner, CrashlyticsReportJsonTransform.ObjectParser {
    @Override
    public Object parse(JsonReader reader) {
        return CrashlyticsReportJsonTransform.$r8$lambda$4s8CoJuYX6GniCnSQ9blv_x0UAE(reader);
    }

    @Override
    public boolean test(Object obj) {
        // The cast only checks the type. A non-null value of some other type throws
        // ClassCastException instead of returning false.
        return (VerificationScriptResource) obj != null;
    }
}
