package com.zalnenor.android.min;

import android.location.Location;

/**
 * The device's location as the URL macro GEO, "latitude,longitude" (null: unknown).
 */
public final class GeoParameter extends NameValuePair {

    public GeoParameter(final Location location) {
        super("GEO", location == null ? null : location.getLatitude() + "," + location.getLongitude());
    }
}
