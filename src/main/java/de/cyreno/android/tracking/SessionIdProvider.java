package de.cyreno.android.tracking;

import androidx.annotation.NonNull;

import java8.util.function.Supplier;

/**
 * The id of the current tracking session: a new id once no id was asked for during the session
 * timeout.
 */
public final class SessionIdProvider {
    public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000;

    @NonNull
    public final Supplier<Long> clock;
    @NonNull
    public final Supplier<String> idSupplier;
    private String sessionId;
    private long lastAccess;

    public SessionIdProvider(@NonNull final Supplier<Long> clock, @NonNull final Supplier<String> idSupplier) {
        this.clock = clock;
        this.idSupplier = idSupplier;
    }

    public synchronized String getSessionId() {
        final long now = clock.get();
        if (sessionId == null || now - lastAccess > SESSION_TIMEOUT_MS) {
            sessionId = idSupplier.get();
        }
        lastAccess = now;
        return sessionId;
    }
}
