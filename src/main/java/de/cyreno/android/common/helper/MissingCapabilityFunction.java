/*
 * Reports whether a network lacks NET_CAPABILITY_NOT_METERED, giving true for a metered network
 * and false for an unmetered one.
 */
package de.cyreno.android.common.helper;

import android.net.NetworkCapabilities;

import java8.util.function.Function;

public final class MissingCapabilityFunction implements java8.util.function.Function<NetworkCapabilities, Boolean> {
    @Override
    public Boolean apply(final NetworkCapabilities networkCapabilities) {
        return !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
    }
}
