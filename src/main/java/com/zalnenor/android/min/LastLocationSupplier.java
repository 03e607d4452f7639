/*
 * Narrows the candidate providers step by step. Providers are kept when their permission is
 * granted, then when they are enabled, and their last known fixes are kept when non-null and at
 * most five minutes old. GPS wins over network because of the table order, and null is returned
 * when nothing is left.
 */
package com.zalnenor.android.min;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Returns the first recent last known location of an enabled provider the app
 * holds the permission for.
 */
public final class LastLocationSupplier implements Supplier2 {

    public final DeviceInfoProvider provider;

    public LastLocationSupplier(final DeviceInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        final DeviceInfoProvider deviceInfoProvider = provider;
        // Each row holds a provider name and then the permission it needs; the row order decides
        // which provider wins at the end.
        final String[][] allowedProviders = {{LocationManager.GPS_PROVIDER, Manifest.permission.ACCESS_FINE_LOCATION},
                {LocationManager.NETWORK_PROVIDER, Manifest.permission.ACCESS_COARSE_LOCATION}};
        final LocationManager locationManager = (LocationManager) deviceInfoProvider.appContext.getSystemService(Context.LOCATION_SERVICE);
        // Keeps the entries whose permission in entry[1] is granted (0 is PERMISSION_GRANTED).
        final FluentList permitted = FluentList.of(Arrays.asList(allowedProviders))
                .filter((Combiner<String[]>) entry -> ContextCompat.checkSelfPermission(deviceInfoProvider.appContext, entry[1]) == 0);

        final List permittedEntries = permitted.items;
        final ArrayList<String> providers = new ArrayList<>(permittedEntries.size());
        for (final String[] entry : (List<String[]>) permittedEntries) {
            providers.add(entry[0]);
        }

        // Throws NullPointerException when getSystemService gave null, before any provider is
        // queried.
        Objects.requireNonNull(locationManager);
        final ArrayList<String> enabledProviders = new ArrayList<>();
        for (final String providerName : providers) {
            if (locationManager.isProviderEnabled(providerName)) {
                enabledProviders.add(providerName);
            }
        }

        final ArrayList<Location> locations = new ArrayList<>(enabledProviders.size());
        for (final String providerName : enabledProviders) {
            // A provider with no fix yields null here; the next loop drops such entries.
            locations.add(locationManager.getLastKnownLocation(providerName));
        }

        // only locations of the last five minutes
        final ArrayList<Location> recentLocations = new ArrayList<>();
        for (final Location location : locations) {
            if (location != null && System.currentTimeMillis() - location.getTime() <= 300000L) {
                recentLocations.add(location);
            }
        }

        Location lastLocation = null;
        // Only the first entry is kept: given a GPS fix one minute old and a network fix ten
        // seconds old, the GPS fix is returned even though it is older.
        for (final Location next : recentLocations) {
            if (lastLocation == null) {
                lastLocation = next;
            }
        }
        return lastLocation;
    }
}
