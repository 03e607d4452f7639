/*
 * Serves two roles by method: apply encodes a Crashlytics report as UTF-8 JSON bytes, and test
 * accepts a non-null location at most five minutes old.
 */
package com.zalnenor.android.min;

import android.location.Location;

import com.google.android.datatransport.Transformer;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.nio.charset.Charset;

public final class FreshLocationTransformer implements Combiner, Transformer {

    @Override
    public final Object apply(Object t) {
        final CrashlyticsReport report = (CrashlyticsReport) t;
        return CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER.encode(report)
                .getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public final boolean test(Object t) {
        final Location location = (Location) t;
        // 300000 ms is five minutes: a fix 299999 ms old passes, one 300001 ms old fails.
        return location != null && System.currentTimeMillis() - location.getTime() <= 300000L;
    }
}
