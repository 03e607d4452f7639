/*
 * Holds what storing tracking events needs: a converter, a string store, and suppliers for session
 * and event ids.
 */
package de.cyreno.android.tracking;

import androidx.annotation.NonNull;

import java8.util.function.Supplier;

public final class StoringEventReceiver {
    @NonNull
    public final EventConverter converter;
    @NonNull
    public final StringStore store;
    @NonNull
    public final Supplier<String> sessionId;
    @NonNull
    public final Supplier<String> eventId;

    /**
     * The constructor only assigns its arguments; the store parameter is narrowed to
     * PreferencesStringStore although the field is typed StringStore.
     */
    public StoringEventReceiver(@NonNull EventConverter converter, @NonNull PreferencesStringStore preferencesStringStore, @NonNull Supplier<String> sessionIdSupplier, @NonNull Supplier<String> eventIdSupplier) {
        this.converter = converter;
        this.store = preferencesStringStore;
        this.sessionId = sessionIdSupplier;
        this.eventId = eventIdSupplier;
    }
}
