/*
 * Wires the tracking pipeline: one PreferencesStringStore instance is shared by the
 * StoringEventReceiver and the ApiEventSender. Session ids come from a SessionIdProvider fed by
 * the wall clock and a random UUID supplier, and that same supplier produces event ids. The sender
 * gets a task factory bound to the api and device type.
 */
package de.cyreno.android.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.api.CyrenoApi;

import java8.util.function.Supplier;

public final class TrackingManager {

    @NonNull
    public final StoringEventReceiver receiver;
    @NonNull
    public final ApiEventSender sender;

    public TrackingManager(@NonNull final Context context, @NonNull final CyrenoApi api, @NonNull final String deviceType) {
        final EventConverter converter = new EventConverter();
        final PreferencesStringStore stringStore = new PreferencesStringStore(context);
        // The clock is passed as a Supplier, so each call reads the current time anew.
        Supplier<Long> sessionIdSource = System::currentTimeMillis;
        TrackingManager$$ExternalSyntheticLambda1 randomIdSupplier = new TrackingManager$$ExternalSyntheticLambda1();
        SessionIdProvider sessionIdProvider = new SessionIdProvider(sessionIdSource, randomIdSupplier);
        Supplier<String> sessionIdSupplier = sessionIdProvider::getSessionId;
        receiver = new StoringEventReceiver(converter, stringStore, sessionIdSupplier, randomIdSupplier);
        sender = new ApiEventSender(stringStore, new TrackingManager$$ExternalSyntheticLambda3(this, api, deviceType));
    }

}
