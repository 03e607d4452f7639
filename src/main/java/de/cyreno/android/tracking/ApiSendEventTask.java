package de.cyreno.android.tracking;

import androidx.annotation.NonNull;

import java.util.Collection;

import de.cyreno.android.api.CyrenoApi;

import java8.util.function.Function;

/**
 * One batch of stored events, with the API that posts them and the compression of the payload.
 */
public final class ApiSendEventTask {
    @NonNull
    public final CyrenoApi api;
    @NonNull
    public final Collection<String> events;
    @NonNull
    public final String deviceType;
    @NonNull
    public final Function<String, String> stringGZip;

    public ApiSendEventTask(@NonNull final CyrenoApi api, @NonNull final Collection<String> events, @NonNull final String deviceType, @NonNull final Function<String, String> stringGZip) {
        this.api = api;
        this.events = events;
        this.deviceType = deviceType;
        this.stringGZip = stringGZip;
    }
}
