package de.cyreno.android.tracking;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.ads.zzget;

import java8.util.function.Supplier;

/**
 * Holds what storing an event needs: a converter, the event store, and suppliers for the session
 * id and the event id.
 */
public final class StoringEventReceiver {
    @NonNull
    public final zzget converter;
    @NonNull
    public final StringStore store;
    @NonNull
    public final Supplier<String> sessionId;
    @NonNull
    public final Supplier<String> eventId;

    public StoringEventReceiver(@NonNull zzget converter, @NonNull PreferencesStringStore preferencesStringStore, @NonNull TrackingManager$$ExternalSyntheticLambda2 sessionIdSupplier, @NonNull TrackingManager$$ExternalSyntheticLambda1 eventIdSupplier) {
        this.converter = converter;
        // TrackingManager passes the same PreferencesStringStore instance that ApiEventSender
        // drains.
        this.store = preferencesStringStore;
        this.sessionId = sessionIdSupplier;
        this.eventId = eventIdSupplier;
    }
}
