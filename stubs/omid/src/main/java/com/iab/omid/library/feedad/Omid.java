package com.iab.omid.library.feedad;

import android.content.Context;

/**
 * Stand-in for the partner OMID library (Open Measurement SDK build "feedad", not served): the entry point
 * that activates it. Sessions and their events are kept by {@link com.iab.omid.library.feedad.adsession.AdSession}.
 */
public final class Omid {

    static boolean active;

    private Omid() {
    }

    public static void activate(final Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
