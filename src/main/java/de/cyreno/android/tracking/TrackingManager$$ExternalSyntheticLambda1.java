/*
 * Supplies a fresh random UUID string on every call, used for event ids and session ids.
 */
package de.cyreno.android.tracking;

import java.util.UUID;

import java8.util.function.Supplier;

public final class TrackingManager$$ExternalSyntheticLambda1 implements Supplier {
    @Override // java8.util.function.Supplier
    public final Object get() {
        return UUID.randomUUID().toString();
    }
}
