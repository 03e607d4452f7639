package de.cyreno.android.common.helper;

import android.util.JsonReader;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;
import java8.util.function.Predicate;

/**
 * Serves two unrelated roles: a Crashlytics report JSON parser that delegates to
 * CrashlyticsReportJsonTransform, and a non-null filter for futures.
 */
public final class NonNullFuturePredicate implements CrashlyticsReportJsonTransform.ObjectParser, Predicate<CompletableFuture<?>> {

    @Override
    public final Object parse(JsonReader jsonReader) {
        return CrashlyticsReportJsonTransform.$r8$lambda$xcqRtqatafHDts0kwSCvKzZoURs(jsonReader);
    }

    @Override
    public final boolean test(CompletableFuture<?> completableFuture) {
        return Objects.nonNull(completableFuture);
    }
}
